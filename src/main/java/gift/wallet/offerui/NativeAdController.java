/*
 * Loads one native ad for the end of the offer wall and draws it into a given container. The
 * constructor reads the ad slot's remote config and builds a NativeAdManager that reports back to
 * this object. loadAd asks the manager for an ad. onLoaded stores the ad and calls renderAd, and
 * onError drops the current ad and asks for the next one. renderAd does its view work on the UI
 * thread, so the host context must be an Activity.
 */
package gift.wallet.offerui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.nativead.BaseNativeAd2;
import gift.wallet.modules.nativead.NativeAdManager;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;

import java.lang.ref.WeakReference;

public class NativeAdController implements NativeAdManager.ManagerCallback {

    private Context context;
    private BaseNativeAd2 nativeAd;
    private NativeAdManager adLoader;
    private LinearLayout container;
    private View adView;
    NativeAdsConfig adConfig;

    public NativeAdController(Context context, LinearLayout containerView) {
        this.context = context;
        this.container = containerView;
        // The config is read once here, and every later render uses its flags (showIcon, showDesc,
        // showTitle, overrideCta).
        adConfig = RemoteConfigManager.getInstance().getTaskOfferWallEndNativeAd();
        // The manager gets the context wrapped in a WeakReference and this controller as its
        // callback, so results arrive in onLoaded, onError or onFailed.
        adLoader = new NativeAdManager(new WeakReference<>(this.context), adConfig, this);
    }

    public void loadAd() {
        adLoader.loadNextAd();
    }


    /**
     * Render Ad view with Nativa Ad data on diferent UI component
     */
    public void renderAd() {
        // Only an Activity offers runOnUiThread, so with any other context, or null, nothing is
        // drawn.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Detaching the earlier ad view first means a second render replaces the old ad
                // instead of stacking a second copy in the container.
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView = LayoutInflater.from(context).inflate(R.layout.layout_ads_fb_offer_list, null);

                container.addView(adView);
                container.setVisibility(View.VISIBLE);

                // With no ad loaded, the empty inflated layout stays in the container and the
                // container stays visible.
                if (nativeAd == null) {
                    return;
                }


                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                ImageView nativeAdMedia = (ImageView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Turned-off parts use INVISIBLE rather than GONE, so they keep their space and
                // the layout does not shift.
                if (adConfig.showIcon) {
                    nativeAdIcon.setVisibility(View.VISIBLE);
                    nativeAd.loadIcon(nativeAdIcon);
                } else {
                    nativeAdIcon.setVisibility(View.INVISIBLE);
                }

                if (adConfig.showDesc) {
                    nativeAdBody.setVisibility(View.VISIBLE);
                    nativeAdBody.setText(nativeAd.getDescription());
                } else {
                    nativeAdBody.setVisibility(View.INVISIBLE);
                }

                if (adConfig.showTitle) {
                    nativeAdTitle.setVisibility(View.VISIBLE);
                    nativeAdTitle.setText(nativeAd.getTitle());
                } else {
                    nativeAdTitle.setVisibility(View.INVISIBLE);
                }

                nativeAd.loadCover(nativeAdMedia);
                // When overrideCta is set, the button shows the configured text instead of the
                // ad's own call-to-action text.
                if (adConfig.overrideCta) {
                    nativeAdCallToAction.setText(adConfig.callToAction);
                } else {
                    nativeAdCallToAction.setText(nativeAd.getCallToAction());
                }
                // Clicks are registered on the whole ad view, so the impression is tracked only
                // once the view is fully bound.
                nativeAd.registerClickView(adView);

                nativeAd.trackImpression();
                if (nativeAd != null) {
                    // A missing ad name is logged as the literal text "NULL", so the analytics
                    // event always carries a value.
                    if (nativeAd.name == null) {
                        Analytics.logEvent("mainpageAdShow", "offerend", "NULL");
                    } else {
                        Analytics.logEvent("mainpageAdShow", "offerend", nativeAd.name);
                    }
                }
            }
        });
    }

    @Override
    public void onLoaded(BaseNativeAd2 ad) {
        // Null results are ignored, which leaves any ad already shown in place.
        if (ad != null) {
            nativeAd = ad;
            renderAd();
        }
    }

    @Override
    public void onError(BaseNativeAd2 ad) {
        // The failed ad is cleared before the retry, so a render that runs later never binds it.
        nativeAd = null;
        adLoader.loadNextAd();
    }

    @Override
    public void onFailed() {

    }

}
