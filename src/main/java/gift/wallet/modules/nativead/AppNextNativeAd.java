/*
 * Wraps the AppNext SDK native ad behind BaseNativeAd2. setup calls createAd, which builds the SDK
 * ad from the placement id. It also attaches a listener that relays load, error, click and
 * impression events to the shared AdEventListener, passing this wrapper as the argument. loadAd
 * then sends a request, and the getters read title, description and image URLs from the SDK ad,
 * returning null until one exists.
 */
package gift.wallet.modules.nativead;

import android.view.View;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;

import java.util.List;

public class AppNextNativeAd extends BaseNativeAd2 {
    private NativeAd nativeAd;

    public AppNextNativeAd() {
        super("AppNext");
    }

    @Override
    protected void createAd() {
        // The SDK ad is created only while the weak context is still alive; otherwise nativeAd
        // stays null, the getters return null and loadAd reports an error event.
        if (contextRef != null && contextRef.get() != null) {
            nativeAd = new NativeAd(contextRef.get(), adConfig.placementId);
            // Each callback reports AppNextNativeAd.this rather than the SDK object, so the
            // manager sees the same wrapper it loaded and can read its network.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    if (listener != null) {
                        listener.onAdLoaded(AppNextNativeAd.this);
                    }
                }

                @Override
                public void onError(NativeAd nativeAd, AppnextError appnextError) {
                    if (listener != null) {
                        listener.onAdError(AppNextNativeAd.this);
                    }
                }

                @Override
                public void onAdClicked(NativeAd nativeAd) {
                    if (listener != null) {
                        listener.onAdClicked(AppNextNativeAd.this);
                    }
                }

                @Override
                public void adImpression(NativeAd nativeAd) {
                    if (listener != null) {
                        listener.onAdImpression(AppNextNativeAd.this);
                    }
                }
            });
        }
    }

    @Override
    public void loadAd() {
        // Without a live context at setup no SDK ad exists, so an ad error is reported instead.
        if (nativeAd == null) {
            if (listener != null) {
                listener.onAdError(this);
            }
            return;
        }
        // A new NativeAdRequest with default settings is used on every load; success or failure
        // arrives through the listener set in createAd.
        nativeAd.loadAd(new NativeAdRequest());
    }

    @Override
    public void afterSetup() {

    }

    @Override
    public void setNetwork() {
        network = NativeAdManager.AdNetwork.APPNEXT;
    }

    @Override
    public void registerClickView(View v) {
        if (nativeAd != null) {
            nativeAd.registerClickableViews(v);
        }
    }

    @Override
    public void registerClickViews(View v, List<View> clickViews) {
        if (nativeAd != null) {
            nativeAd.registerClickableViews(clickViews);
        }
    }

    @Override
    public void unregisterViews() {
        if (clickView != null) {
            clickView.setOnClickListener(null);
        }
    }

    /**
     * Empty override: the base version would only fire a request for a non-null getImpressionUrl,
     * and here impressions come from the SDK's adImpression callback instead.
     */
    @Override
    public void trackImpression() {
    }

    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.getAdTitle() : null;
    }

    @Override
    public String getDescription() {
        return nativeAd != null ? nativeAd.getAdDescription() : null;
    }

    @Override
    public String getCallToAction() {
        // Fixed label; no call-to-action text is read from the SDK ad.
        return "Install Now";
    }

    @Override
    public String getImpressionUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd != null ? nativeAd.getIconURL() : null;
    }

    @Override
    public String getImageUrl() {
        return nativeAd != null ? nativeAd.getWideImageURL() : null;
    }

    @Override
    public View getAdChoicesView() {
        return null;
    }
}
