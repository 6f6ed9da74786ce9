package gift.wallet.modules.ads.vungle;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Video ad backed by the Vungle SDK. Each SDK callback is mapped onto one of the BaseVideo
 * onVideo* hooks.
 */
public class VungleAd extends BaseVideo {
    private VunglePub vunglePub;
    private EventListener eventListener;

    @Override
    public void createAd() {
        // The listener must exist before loadAd runs, because loadAd registers this field with the
        // SDK.
        eventListener = new EventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // An unsuccessful view is reported as an error, not a close. A click is reported
                // in addition to either outcome.
                if (wasSuccessfulView){
                    onVideoClosed();
                }else {
                    onVideoError();
                }
                if (wasCallToActionClicked){
                    onVideoClicked();
                }
            }

            @Override
            public void onAdStart() {
                onVideoOpened();
            }

            @Override
            public void onAdUnavailable(String reason) {
                onVideoError();
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
                // Only a change to playable reports a load. Becoming unplayable reports nothing.
                if (isAdPlayable){
                    onVideoLoaded();
                }
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {}
        };
    }

    @Override
    public void loadAd() {
        // Does nothing without a live activity. Init and listener registration run on the UI
        // thread.
        if (activityRef ==null || activityRef.get() == null) return;
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appId = adConfig.appId;
                vunglePub = VunglePub.getInstance();
                vunglePub.init(activityRef.get(),appId);
                vunglePub.setEventListeners(eventListener);
            }
        });
    }

    @Override
    public void reloadAd() {

    }

    @Override
    public boolean isReady() {
        // Stays false until loadAd's UI-thread task has set vunglePub.
        return vunglePub != null ? vunglePub.isAdPlayable() : false;
    }

    @Override
    public void showAd() {
        // A finishing activity is also skipped here, unlike in loadAd.
        if (activityRef ==null || activityRef.get() == null || activityRef.get().isFinishing()) return;
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vunglePub.playAd();
            }
        });

    }

    @Override
    public void assignProvider() {
        provider = VideoProviderManager.VideoProvider.VUNGLE;
    }
}
