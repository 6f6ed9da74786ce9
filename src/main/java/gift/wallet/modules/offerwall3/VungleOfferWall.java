/*
 * Fits Vungle video ads into the helper lifecycle. initSdk builds a listener that maps Vungle
 * events onto the base events. It then posts a task to the UI thread that initializes the
 * VunglePub singleton with the configured app id and attaches the listener. vunglePub is assigned
 * inside that task, so it is null until the task has run. show plays an ad on the UI thread, and
 * isReady asks the SDK whether an ad is playable. assignType sets nothing, so the base class skips
 * analytics and logging.
 */
package gift.wallet.modules.offerwall3;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleOfferWall extends BasicOfferWallHelper {
    /**
     * Assigned on the UI thread in initSdk; isReady treats null as not ready.
     */
    private VunglePub vunglePub;
    private EventListener eventListener;

    @Override
    public void initSdk() {
        eventListener = new EventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // Called when a video ends.
                onClosed2();

                // The close is reported before the click, so the listener sees onRegisterProblem
                // before onErrorReport.
                if (wasCallToActionClicked) {
                    onClicked();
                }
            }

            @Override
            public void onAdStart() {
                // Called before playing an ad.
                onOpened();
            }

            @Override
            public void onAdUnavailable(String reason) {
                // Called when video is unavailable.
                onError();
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
                // Called when ad playability changes
                if (isAdPlayable) {
                    onLoaded();
                }
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                // Called after every video view
            }
        };

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appId = "";
                if (offerConfig != null) {
                    appId = offerConfig.config.appId;
                }

                vunglePub = VunglePub.getInstance();
                vunglePub.init(activity,appId);
                vunglePub.setEventListeners(eventListener);
            }
        });
    }

    @Override
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vunglePub.playAd();
            }
        });
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
    }

    public boolean isReady() {
        // Before the init task has run there is no publisher, so the helper reports not ready.
        return (vunglePub != null) ? vunglePub.isAdPlayable() : false;
    }
}
