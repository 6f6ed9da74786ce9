/*
 * Adapts the Mobvista reward video handler to BaseVideo. createAd builds the handler for the
 * configured unit, plus one listener that logs each SDK event and forwards it to the matching
 * BaseVideo callback. Both load and show failures map to onVideoError, which clears the ready flag
 * and dismisses the loading dialog. Readiness comes from the handler itself, and showAd starts a
 * load instead of showing when nothing is ready.
 */
package gift.wallet.modules.ads.vungle;

import android.util.Log;

import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;

public class MobvistaVideo extends BaseVideo {

    private MVRewardVideoHandler mobvistaHandler;

    @Override
    public void createAd() {
        // Only the referenced activity is checked here, so start must already have set
        // activityRef.
        if (activityRef.get() == null)
            return;
        mobvistaHandler = new MVRewardVideoHandler(activityRef.get(), adConfig.placementId);
        mobvistaHandler.setRewardVideoListener(new RewardVideoListener() {

            @Override
            public void onVideoLoadSuccess(String unitId) {
                // Called when the load successes.
                Log.e("MobvistaVideo", "onVideoLoadSuccess");
                onVideoLoaded();
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                // Called when the load fails.
                Log.e("MobvistaVideo", "onVideoLoadFail=" + errorMsg);
                onVideoError();
            }

            @Override
            public void onShowFail(String errorMsg) {
                // Called when the ad fails to show.
                Log.e("MobvistaVideo", "onShowFail=" + errorMsg);
                onVideoError();
            }

            @Override
            public void onAdShow() {
                // Called when the ad is displayed.
                Log.e("MobvistaVideo", "onAdShow");
                onVideoOpened();
            }

            // The reward name and amount are only logged. The close is reported like any other
            // provider's, and BaseVideo.onVideoClosed then reloads.
            @Override
            public void onAdClose(boolean isCompleteView,
                                  String RewardName, float RewardAmout) {
                // Called when the ad is closed.
                Log.e("MobvistaVideo", "reward info :RewardName:" + RewardName
                        + "RewardAmout:" + RewardAmout);
                onVideoClosed();
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                // Called when the ad is clicked.
                Log.e("MobvistaVideo", "onVideoAdClicked");
                onVideoClicked();
            }
        });
    }

    @Override
    public void loadAd() {
        // Skips the load when createAd returned early without building a handler.
        if(mobvistaHandler!=null)
            mobvistaHandler.load();
    }

    @Override
    public void showAd() {
        // When no ad is ready, a load is requested instead of showing it. A successful load only
        // reports onVideoLoaded, so show has to be called again to display the ad.
        if (mobvistaHandler.isReady())
            mobvistaHandler.show("rewardid");
        else
            mobvistaHandler.load();
    }

    @Override
    public void reloadAd() {
        mobvistaHandler.load();
    }

    @Override
    public void assignProvider() {
        this.provider = VideoProviderManager.VideoProvider.MOBVISTA;
    }

    @Override
    public boolean isReady() {
        // Answers false until createAd has built the handler.
        if (mobvistaHandler != null)
            return mobvistaHandler.isReady();
        return false;
    }
}
