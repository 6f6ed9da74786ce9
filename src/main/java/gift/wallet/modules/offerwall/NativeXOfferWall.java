/*
 * Creates a NativeX session at start and, on each show, fetches an ad for a fixed placement name
 * and displays it as soon as it is fetched. The SDK's ad events drive the base-class callbacks:
 * displayed reports opened, dismissed reports closed and error reports error. Nothing here reports
 * loaded, so isLoaded stays false for this helper.
 */
package gift.wallet.modules.offerwall;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class NativeXOfferWall extends BasicOfferWallHelper {

    private boolean sessionCreated = false;

    @Override
    public void initSdk() {
        if (activity != null) {
            String nativex_app_id = "YOUR_NATIVEX_APP_ID";

            if (config != null) {
                // Only the app id is read from the config; NativeX takes no key here.
                nativex_app_id = config.config.appId;
            }

            MonetizationManager.createSession(activity, nativex_app_id, userId, new SessionListener() {
                @Override
                public void createSessionCompleted(boolean success, boolean recreated, String error) {
                    if (success) {
                        sessionCreated = true;
                    }
                }
            });
        }
    }

    @Override
    public void showOfferWall() {
        if (activity != null) {
            // Each show builds its own listener, and fetching and showing use the same placement
            // name.
            final OnAdEventV2 adEventListener = new OnAdEventV2() {
                @Override
                public void onEvent(AdEvent adEvent, AdInfo info, String message) {
                    switch (adEvent) {
                        case FETCHED:
                            // ad is ready, show it right away
                            MonetizationManager.showReadyAd(activity, "WalletReward", null);
                            break;

                        case DISPLAYED:
                            // notify show ok
                            notifyOpened();
                            break;

                        case DISMISSED:
                            // notify show complete
                            notifyClosed();
                            break;

                        case ERROR:
                            // notify show error
                            notifyError();
                            break;

                        // Any other ad event is ignored.
                        default:
                            break;
                    }
                }
            };

            // While the activity is finishing, no fetch happens and no callback reaches the
            // listener.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MonetizationManager.fetchAd(activity, "WalletReward", adEventListener);
                    }
                });
            }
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
        provider = OfferWallManager.OfferWallProvider.NATIVEX;
    }
}
