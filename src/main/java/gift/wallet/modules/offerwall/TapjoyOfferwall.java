/*
 * Runs the Tapjoy offerwall through the helper base in two stages. initSdk connects to Tapjoy,
 * passing the shared user key as the user-id option, and records the outcome in connected. Each
 * showOfferWall builds a new placement, requests its content and shows it as soon as it is ready.
 * Placement callbacks map to notifyLoaded, notifyOpened, notifyClosed and notifyError, and a
 * request that succeeds without content also shows a toast.
 */
package gift.wallet.modules.offerwall;

import android.widget.Toast;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import gift.wallet.R;

import java.util.Hashtable;

public class TapjoyOfferwall extends BasicOfferWallHelper {  
    private TJPlacement placement;
    private boolean connected;
    
    @Override
    public void initSdk() {
        Hashtable<String, Object> ConnectFlags = new Hashtable<String, Object>();
        // The same OfferWallManager.buildUserKey value that BaseVideo stores as userId.
        ConnectFlags.put("TJC_OPTION_USER_ID", OfferWallManager.buildUserKey());
        
        String apiKey = (config != null ? config.config.appKey : "YOUR_TAPJOY_SDK_KEY");        
        Tapjoy.connect(activity, apiKey, ConnectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                connected = true;
                com.orhanobut.logger.Logger.t("TapjoyOfferWall").d((Object)"onConnectSuccess");
            }
            @Override
            public void onConnectFailure() {
                connected = false;
                com.orhanobut.logger.Logger.t("TapjoyOfferWall").d((Object)"onConnectFailure");
            }        
        });
    }

    @Override
    public void showOfferWall() {        
        String PLACEMENT = "Offerwall";
        // Each call builds a fresh placement and overwrites the field; requestContent below starts
        // the request whose callbacks follow.
        placement = new TJPlacement(activity, PLACEMENT, new TJPlacementListener(){
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                com.orhanobut.logger.Logger.t("TapjoyOfferWall").d((Object)("onRequestSuccess " + tjPlacement.getName()));
                // A successful request with no content shows a toast and reports an error.
                if (!tjPlacement.isContentAvailable()){
                    com.orhanobut.logger.Logger.t("TapjoyOfferWall").d((Object)("onRequestSuccess "+" No Offerwall content available"));
                    // The toast goes through runOnUiThread and is skipped without an activity,
                    // while notifyError is sent directly in every case.
                    if (activity != null)
                        activity.runOnUiThread(new Runnable() {
                            @Override public void run() { Toast.makeText(activity, R.string.tapjoy_no_content, Toast.LENGTH_LONG).show(); } });
                    notifyError();
                }
            }
            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                com.orhanobut.logger.Logger.t("TapjoyOfferWall").d((Object)("onRequestFailure " + tjPlacement.getName() + ", error: " + tjError.message));
                notifyError();
            }
            @Override
            public void onContentReady(TJPlacement tjPlacement) {
                com.orhanobut.logger.Logger.t("TapjoyOfferWall").d((Object)("onContentReady " + tjPlacement.getName()));
                // Content is shown the moment it is ready, and loaded is reported after the show
                // call, so loading and showing are a single step for this provider.
                tjPlacement.showContent();
                notifyLoaded();
            }
            @Override
            public void onContentShow(TJPlacement tjPlacement) {notifyOpened();}

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {notifyClosed();}

            // Purchase and reward requests are ignored.
            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {}
            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {}        
        });
        placement.requestContent();
    }

    @Override
    public void onClose() {}
   
    @Override
    public void pauseSession() {}
    
    @Override
    public void resumeSession() {}

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.TAPJOY;
    }    
}
