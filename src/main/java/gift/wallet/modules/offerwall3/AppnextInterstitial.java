/*
 * Wraps an Appnext interstitial. initSdk creates it for the configured placement, maps its five
 * callbacks (loaded, opened, clicked, closed, error) one to one onto the base event methods, and
 * starts loading. show must come after start because it uses the interstitial created there. It
 * calls showAd on the UI thread without checking readiness, and readiness is the base loaded flag
 * set by the load callback.
 */
package gift.wallet.modules.offerwall3;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

import gift.wallet.modules.offerwall2.OfferWallManager;

public class AppnextInterstitial extends BasicOfferWallHelper {
    private Interstitial interstitial;

    @Override
    public void initSdk() {
        // The placement id stays at this initial value when no config is given.
        String placementId = "";
        if (offerConfig != null) {
            placementId = offerConfig.config.placementId;
        }

        interstitial = new Interstitial(activity, placementId);
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                onLoaded();
            }
        });
        interstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                onOpened();
            }
        });
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                onClicked();
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                // onClosed2 calls cleanup, which does nothing here, so no new ad is loaded after a
                // close.
                onClosed2();
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String errormessage) {
                onError();
            }
        });
        interstitial.loadAd();
    }

    @Override
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.showAd();
            }
        });
    }

    @Override
    public void cleanup() {
        // nothing
    }

    @Override
    public void assignType() {
        // Analytics and log events for this class are recorded under APPNEXT_APPWALL.
        this.offerWallType = OfferWallManager.NetworkType.APPNEXT_APPWALL;
    }
}
