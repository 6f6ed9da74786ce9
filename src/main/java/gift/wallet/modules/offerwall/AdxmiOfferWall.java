/*
 * Starts the Adxmi SDK and opens its offer wall, reporting lifecycle events through the callbacks
 * inherited from BasicOfferWallHelper. initSdk marks the helper loaded as soon as the SDK is set
 * up. showOfferWall moves to the UI thread and opens the wall only while the activity is alive.
 * The SDK's activity-destroy callback reports the close, and the session hooks do nothing.
 */
package gift.wallet.modules.offerwall;

import android.content.Context;
import android.os.Build;

import net.adxmi.android.AdManager;
import net.adxmi.android.listener.Interface_ActivityListener;
import net.adxmi.android.os.OffersManager;

public class AdxmiOfferWall extends BasicOfferWallHelper {

    @Override
    public void initSdk() {
        if (activity != null) {
            String adxmi_app_id = "YOUR_ADXMI_APP_ID";
            String adxmi_app_key = "YOUR_ADXMI_APP_SECRET";

            // The app id and key come from the remote config item when start received one; the
            // literals are used only without it.
            if (config != null) {
                adxmi_app_id = config.config.appId;
                adxmi_app_key = config.config.appKey;
            }

            AdManager.getInstance(activity).init(adxmi_app_id, adxmi_app_key);
            AdManager.getInstance(activity).setEnableDebugLog(false);

            OffersManager.getInstance(activity).setCustomUserId(userId);
            OffersManager.getInstance(activity).onAppLaunch();

            // Loaded is reported right after setup, without waiting for any SDK callback.
            notifyLoaded();
        }
    }

    @Override
    public void showOfferWall() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        // Activity.isDestroyed exists only from API 17, so older devices skip that
                        // check and rely on isFinishing alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!activity.isDestroyed()) {
                                displayOffersWall();
                            } else {
                                // When the activity is gone the wall is not shown, but opened is
                                // still reported, so the listener gets a callback and the loading
                                // dialog is dismissed.
                                notifyOpened();
                            }
                        } else {
                            displayOffersWall();
                        }
                    } else {
                        notifyOpened();
                    }
                }
            });
        }
    }

    private void displayOffersWall() {
        if (activity != null) {
            OffersManager.getInstance(activity).showOffersWall(new Interface_ActivityListener() {
                @Override
                public void onActivityDestroy(Context context) {
                    // notify show complete or cancel
                    notifyClosed();
                }
            });
            // Opened is reported straight after the show request, not on any SDK confirmation;
            // closed follows later, when the wall's activity is destroyed.
            notifyOpened();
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
    }

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.ADXMI;
    }
}
