/*
 * Creates native express ad views with a fixed height of 80 or 132 and a width worked out from the
 * screen minus a margin, starts loading each one at once, and adds it to a given container when
 * its ad arrives. Each public create method picks a height and hands off to a private builder,
 * which sizes the view, sets the unit id and calls loadBanner. The caller gets the view back while
 * it is still loading, so it may not be attached yet. The inherited initSdk, show and cleanup do
 * nothing here, and assignType only sets the network type, so this class is used through its
 * static methods.
 */
package gift.wallet.modules.offerwall3;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import gift.wallet.R;
import gift.wallet.modules.offerwall2.OfferWallManager;
import gift.wallet.utils.DisplayUtils;

public class AdMobBanner extends BasicOfferWallHelper {
    @Override
    public void initSdk() {

    }

    @Override
    public void show() {

    }

    @Override
    public void cleanup() {
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.ADMOB;
    }

    /**
     * The listener is set before loadAd so the load callback is in place for this request. On
     * success the view is added only when a container was given and the view has no parent yet, so
     * a second load callback does not try to add it again.
     */
    public static void loadBanner(final NativeExpressAdView nativeExpressAdView, final LinearLayout adContainer) {
        AdRequest adBannerRequest = new AdRequest.Builder().build();

        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (adContainer != null && nativeExpressAdView.getParent() == null) {
                    adContainer.addView(nativeExpressAdView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        nativeExpressAdView.loadAd(adBannerRequest);
    }

    public static NativeExpressAdView createSmallBanner(final Context context, final LinearLayout adContainer) {
        final String unitId = "";

        // Only small banners use the 80 height; every other create method builds a 132-high view.
        return buildBanner80(context, unitId, context.getResources().getDimension(R.dimen.view_base_margin_middle), adContainer);
    }

    public static NativeExpressAdView createLargeBanner(final Context context, final LinearLayout adContainer) {
        final String unitId = "";

        return buildBanner132(context, unitId, context.getResources().getDimension(R.dimen.view_base_margin_middle), adContainer);
    }

    /**
     * Builds the same view as createLargeBanner; createWideBanner does too.
     */
    public static NativeExpressAdView createBanner(final Context context, final LinearLayout adContainer) {
        final String unitId = "";

        return buildBanner132(context, unitId, context.getResources().getDimension(R.dimen.view_base_margin_middle), adContainer);
    }

    public static NativeExpressAdView createWideBanner(final Context context, final LinearLayout adContainer) {
        final String unitId = "";

        return buildBanner132(context, unitId, context.getResources().getDimension(R.dimen.view_base_margin_middle), adContainer);
    }

    /**
     * The width comes from DisplayUtils.getAdWidth for the given margin, and AdSize takes both
     * sizes in dp. Loading begins before the method returns.
     */
    private static NativeExpressAdView buildBanner132(final Context context, final String unitId, float margins, final LinearLayout adContainer) {
        NativeExpressAdView nativeExpressAdView2 = new NativeExpressAdView(context);

        int add = DisplayUtils.getAdWidth(context, margins);
        nativeExpressAdView2.setAdSize(new AdSize(add, 132));
        nativeExpressAdView2.setAdUnitId(unitId);

        loadBanner(nativeExpressAdView2, adContainer);

        return nativeExpressAdView2;
    }

    /**
     * Matches buildBanner132 except for the 80 height.
     */
    private static NativeExpressAdView buildBanner80(final Context context, final String unitId, float margins, final LinearLayout adContainer) {
        NativeExpressAdView nativeExpressAdView2 = new NativeExpressAdView(context);

        int add = DisplayUtils.getAdWidth(context, margins);

        nativeExpressAdView2.setAdSize(new AdSize(add, 80));
        nativeExpressAdView2.setAdUnitId(unitId);

        loadBanner(nativeExpressAdView2, adContainer);

        return nativeExpressAdView2;
    }
}
