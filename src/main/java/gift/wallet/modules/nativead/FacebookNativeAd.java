/*
 * Wraps a Facebook SDK native ad. Unlike the other networks, the SDK object is built in loadAd, so
 * each load replaces the previous ad and the getters read whichever was created last. Load, error,
 * click and logged-impression callbacks are relayed to the AdEventListener. getAdChoicesView
 * builds the network's ad-choices view around the current ad.
 */
package gift.wallet.modules.nativead;

import android.view.View;

import com.facebook.ads.NativeAd;

import java.util.List;

public class FacebookNativeAd extends BaseNativeAd2 {

    private NativeAd nativeAd;

    public FacebookNativeAd() {
        super("Facebook");
    }

    /**
     * Left empty because loadAd creates a new NativeAd each time.
     */
    @Override
    protected void createAd() {
    }

    @Override
    public void loadAd() {
        // Without a live context this returns with no listener event, so the manager gets no error
        // to advance on.
        if(contextRef == null || contextRef.get() == null) {
            return;
        }

        nativeAd = new NativeAd(contextRef.get(), adConfig.placementId);
        nativeAd.a(new com.facebook.ads.d_2() {
            @Override
            public void onError(com.facebook.ads.a_2 ad, com.facebook.ads.c_2 adError) {
                if (listener != null) {
                    listener.onAdError(FacebookNativeAd.this);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.a_2 ad) {
                if (listener != null) {
                    listener.onAdLoaded(FacebookNativeAd.this);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.a_2 ad) {
                if (listener != null) {
                    listener.onAdClicked(FacebookNativeAd.this);
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.a_2 ad) {
                if (listener != null) {
                    listener.onAdImpression(FacebookNativeAd.this);
                }
            }
        });
        nativeAd.b();
    }

    @Override
    public void afterSetup() {

    }

    @Override
    public void setNetwork() {
        network = NativeAdManager.AdNetwork.FACEBOOK;
    }

    @Override
    public void registerClickView(View v) {
        nativeAd.a(v);
    }

    @Override
    public void registerClickViews(View v, List<View> clickViews) {
        nativeAd.a(v, clickViews);
    }

    @Override
    public void unregisterViews() {
        if (nativeAd != null) {
            nativeAd.z();
        }
    }

    /**
     * Empty override; impressions are reported through the onLoggingImpression callback instead.
     */
    @Override
    public void trackImpression() {
    }

    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.i() : null;
    }

    @Override
    public String getDescription() {
        return nativeAd != null ? nativeAd.k() : null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd != null ? nativeAd.l() : null;
    }

    @Override
    public String getImpressionUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.f().a();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.g().a();
    }

    @Override
    public View getAdChoicesView() {
        // Builds a new view on every call, so callers should add the result once; returns null
        // when the context or the ad is missing.
        return contextRef != null && contextRef.get() != null && nativeAd != null ? new com.facebook.ads.b_2(contextRef.get(), nativeAd, true) : null;
    }
}
