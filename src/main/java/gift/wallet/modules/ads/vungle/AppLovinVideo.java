/*
 * Adapts an AppLovin ad object to BaseVideo. createAd builds the ad and a load listener, loadAd
 * and reloadAd pass that listener to it, and showAd hands it a display listener. Both listeners
 * only forward SDK events to the BaseVideo callbacks (loaded, error, opened, closed), which update
 * the ready flag, analytics and the VideoListener. createAd has to run first (BaseVideo.start
 * calls it), because loadAd, showAd and reloadAd use adView directly.
 */
package gift.wallet.modules.ads.vungle;

import android.content.Context;

public class AppLovinVideo extends BaseVideo {
    private com.applovin.adview.c_2 adView;
    private com.applovin.d.d_2 interstitialListener;

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean isReady() {
        // Returns the base ready flag, which onVideoLoaded sets and onVideoOpened and onVideoError
        // clear.
        return super.isReady();
    }

    @Override
    public void createAd() {
        // With no live activity, setup is skipped and adView and interstitialListener stay unset.
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
            return;

        adView = com.applovin.adview.c_2.a((Context) activityRef.get());
        // Listen for ad load and failure events.
        interstitialListener = new com.applovin.d.d_2() {
            @Override
            public void a(com.applovin.d.a_2 appLovinAd) {
                onVideoLoaded();
            }
            @Override
            public void a(int i) {
                onVideoError();
            }
        };
    }

    @Override
    public void loadAd() {
        adView.a(interstitialListener);
    }

    @Override
    public void showAd() {
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
            return;

        // The display call and its open/close listener are made only when this check on adView
        // passes; otherwise showAd does nothing.
        if (adView.a()) {
            adView.a(activityRef.get(), null, null,  new com.applovin.d.c_2() {
                @Override
                public void b(com.applovin.d.a_2 appLovinAd) {onVideoOpened();}
                @Override
                public void a_(com.applovin.d.a_2 appLovinAd) {onVideoClosed();}
            }, null);
        }
    }

    @Override
    public void reloadAd() {
        adView.a(interstitialListener);
    }

    @Override
    public void assignProvider() {
        // start calls this before createAd, so getProvider already returns APPLOVIN when the first
        // callback is logged.
        provider = VideoProviderManager.VideoProvider.APPLOVIN;
    }

    @Override
    public VideoProviderManager.VideoProvider getProvider() {
        return super.getProvider();
    }
}
