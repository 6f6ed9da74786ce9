/*
 * Starts the Fyber SDK with the user key, the security token and four custom parameters, then
 * requests one offer-wall Intent in advance. A successful request caches the Intent and reports
 * loaded. Showing starts that Intent and reports opened, which clears the loaded flag, and then
 * immediately requests the next Intent. resumeSession restarts the SDK with the same ids but
 * without the custom parameters.
 */
package gift.wallet.modules.offerwall;

import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import gift.wallet.modules.device.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

public class FyberOfferWall extends BasicOfferWallHelper {

    /**
     * The Intent from the most recent successful request; it is null after a failed one.
     */
    private Intent offerIntent;


    @Override
    public void initSdk() {
        if (activity != null) {
            String fyber_app_id = "YOUR_FYBER_APP_ID";
            String fyber_app_key = "YOUR_FYBER_SECURITY_TOKEN";

            if (config != null) {
                fyber_app_id = config.config.appId;
                fyber_app_key = config.config.appKey;
            }

            // pub0 to pub3 carry the app id, the Android id, the advertising id and a fixed app
            // tag.
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("pub0", fyber_app_id);
            parameters.put("pub1", DeviceInfo2.getAndroidId());
            parameters.put("pub2", DeviceInfo2.getAdvertisingId());
            parameters.put("pub3", "Android_Wallet");

            Fyber.with(fyber_app_id, activity)
                    .withUserId(userId)
                    .withSecurityToken(fyber_app_key)
                    .withParameters(parameters)
                    .start();

            requestOfferWall();
        }
    }

    private void requestOfferWall() {
        OfferWallRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                offerIntent = intent;
                notifyLoaded();
            }

            @Override
            public void onRequestError(RequestError offerWallError) {
                offerIntent = null;
                notifyError();
            }
        }).request(activity);
    }

    @Override
    public void showOfferWall() {
        // Without a loaded Intent nothing happens and no listener callback is made.
        if (isLoaded() && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(offerIntent);

                    notifyOpened();
                    // Requests the next Intent, so a later show finds isLoaded() true again once
                    // that Intent arrives.
                    requestOfferWall();
                }
            });
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void pauseSession() {
    }

    @Override
    public void resumeSession() {
        // The SDK is restarted with the same id and token logic as initSdk, but no new Intent is
        // requested here.
        if (this.activity != null) {
            String fyber_app_id = "YOUR_FYBER_APP_ID";
            String fyber_app_key = "YOUR_FYBER_SECURITY_TOKEN";

            if (config != null) {
                fyber_app_id = config.config.appId;
                fyber_app_key = config.config.appKey;
            }

            Fyber.with(fyber_app_id, activity)
                    .withUserId(userId)
                    .withSecurityToken(fyber_app_key)
                    .start();
        }
    }

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.FYBER;
    }
}
