/*
 * Wraps an Appnext RewardedVideo as a BaseVideo. createAd builds it for the configured placement
 * and registers five callbacks that forward load, open, click, close and error to the BaseVideo
 * handlers. loadAd and reloadAd request a load, and showAd shows the ad on the UI thread once it
 * has loaded. Readiness is read from the SDK's own loaded state rather than from the ready flag
 * kept by BaseVideo.
 */
package gift.wallet.modules.ads.vungle;

import android.app.Activity;
import android.content.Context;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class AppnextVideo extends BaseVideo {

    RewardedVideo rewardedVideo;

    @Override
    public void createAd() {

        String placementID = adConfig.placementId;

        // This early return leaves rewardedVideo null. loadAd checks for that; reloadAd
        // dereferences it without a check.
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
            return;

        Context context = activityRef.get();
        // Passes the application context, so the activity itself, which BaseVideo holds only
        // weakly, is not handed to the SDK object.
        rewardedVideo = new RewardedVideo(context.getApplicationContext(), placementID);

        rewardedVideo.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                onVideoLoaded();
            }
        });

        rewardedVideo.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                onVideoOpened();
            }
        });

        rewardedVideo.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                onVideoClicked();
            }
        });

        // Closing reaches BaseVideo.onVideoClosed, which calls reloadAd so the next video starts
        // loading right away.
        rewardedVideo.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                onVideoClosed();
            }
        });

        rewardedVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                onVideoError();
            }
        });

    }

    @Override
    public void loadAd() {
        if (rewardedVideo == null)
            return;
        rewardedVideo.loadAd();
    }

    @Override
    public void showAd() {
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
            return;

        Activity activity = activityRef.get();
        // The show is posted to the activity's UI thread, and the loaded check is made inside the
        // Runnable, so it reflects the state at the moment the Runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideo.isAdLoaded()) {
                    rewardedVideo.showAd();
                }
            }
        });
    }

    @Override
    public void reloadAd() {
        rewardedVideo.loadAd();
    }

    @Override
    public void assignProvider() {
        provider = VideoProviderManager.VideoProvider.APPNEXT;
    }

    @Override
    public boolean isReady() {
        // Uses the SDK's loaded state instead of the base ready flag, and answers false until
        // createAd has built the ad object.
        if (rewardedVideo != null)
            return rewardedVideo.isAdLoaded();
        return false;
    }

}
