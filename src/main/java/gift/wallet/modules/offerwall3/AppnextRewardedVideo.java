/*
 * Wraps an Appnext rewarded video with the same callback mapping as the interstitial adapter. Here
 * readiness comes from the SDK's isAdLoaded, not from the base flag, and show plays only an ad
 * that has loaded. cleanup runs from onClosed2 after every close and loads the next video, so the
 * helper becomes ready again. assignType sets nothing, so offerWallType stays null and the base
 * class skips analytics and logging for this network.
 */
package gift.wallet.modules.offerwall3;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class AppnextRewardedVideo extends BasicOfferWallHelper {
    /**
     * Null until initSdk runs, which isReady checks for.
     */
    RewardedVideo rewardedVideo;

    @Override
    public void initSdk() {
        String placementId = "";
        if (offerConfig != null) {
            placementId = offerConfig.config.placementId;
        }

        rewardedVideo = new RewardedVideo(activity, placementId);
        rewardedVideo.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                onLoaded();
            }
        });
        rewardedVideo.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                onOpened();
            }
        });
        rewardedVideo.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                onClicked();
            }
        });
        rewardedVideo.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                onClosed2();
            }
        });
        rewardedVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String errormessage) {
                onError();
            }
        });
        rewardedVideo.loadAd();
    }

    @Override
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is loaded the call is skipped and no base event fires.
                if (rewardedVideo.isAdLoaded()) {
                    rewardedVideo.showAd();
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // Requests the next video after each close, so repeated open calls can find a loaded ad.
        rewardedVideo.loadAd();
    }

    @Override
    public void assignType() {
        // nothing
    }

    @Override
    public boolean isReady() {
        // Before start there is no video object, so the helper reports not ready.
        return (rewardedVideo != null) ? rewardedVideo.isAdLoaded() : false;
    }
}
