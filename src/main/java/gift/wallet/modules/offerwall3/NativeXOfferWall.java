/*
 * Fits NativeX into the helper lifecycle. initSdk only creates a session and records a successful
 * one in sessionCreated. Nothing in this class calls onLoaded, so the base isReady stays false.
 * Each show call fetches an ad for the "WalletReward" placement and shows it from the listener
 * once it has been fetched. DISPLAYED, DISMISSED and ERROR map to onOpened, onClosed2 and onError.
 */
package gift.wallet.modules.offerwall3;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import gift.wallet.modules.offerwall2.OfferWallManager;

public class NativeXOfferWall extends BasicOfferWallHelper {
    /**
     * Set to true only when session creation succeeds; it is never reset.
     */
    private boolean sessionCreated = false;

    @Override
    public void initSdk() {
        String appId = "72029";
        if (offerConfig != null) {
            appId = offerConfig.config.appId;
        }

        MonetizationManager.createSession(activity, appId, userId, new SessionListener() {
            @Override
            public void createSessionCompleted(boolean success, boolean coppaOn, String ageGroup) {
                if (success) {
                    sessionCreated = true;
                }
            }
        });
    }

    @Override
    public void show() {
        // A new listener is built for each show call, and the Runnable below captures it.
        OnAdEventV2 adEventListener = new OnAdEventV2() {
            @Override
            public void onEvent(AdEvent adEventType, AdInfo adInfo, String s) {
                switch (adEventType) {
                    case FETCHED:
                        // Shows the ad just fetched, using the same placement name as fetchAd.
                        MonetizationManager.showReadyAd(activity, "WalletReward", null);
                        break;

                    case DISMISSED:
                        onClosed2();
                        break;

                    case ERROR:
                        onError();
                        break;

                    case DISPLAYED:
                        onOpened();
                        // Any other event type is ignored.
                        break;
                }
            }
        };

        // When the activity is gone or finishing, no fetch is made and no base event fires.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MonetizationManager.fetchAd(activity, "WalletReward", adEventListener);
                }
            });
        }
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.NATIVEX;
    }
}
