/*
 * Shows a native ad as a carousel slide. The constructor starts loading an ad through
 * NativeAdManager, using the remote config or a single-network fallback. Each getView() call
 * inflates a new container. populateNativeAd() then fills it on the UI thread with the loaded ad's
 * title, images, call-to-action and AdChoices. Ads that arrive through onLoaded repopulate the
 * slide only after a view exists. A load error drops the current ad and asks the manager for the
 * next one.
 */
package gift.wallet.modules.banner.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import gift.wallet.R;
import gift.wallet.modules.ads.config.AdNetworkConfig;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.nativead.BaseNativeAd2;
import gift.wallet.modules.nativead.NativeAdManager;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;

import java.lang.ref.WeakReference;

public class FacebookAdSlide extends BaseSliderView implements NativeAdManager.ManagerCallback{
    private BaseNativeAd2 nativeAd;
    private View adView;
    private View container;

    /**
     * Field initializers run before the constructor body, so adConfig already holds the remote
     * value when the null check runs.
     */
    NativeAdsConfig adConfig = RemoteConfigManager.getInstance().getTaskCarouselNativeAd();
    public NativeAdManager adHelper;


    public FacebookAdSlide(Context context) {
        super(context);
        // Fallback used when no remote config exists: a single Facebook network entry with order
        // 1.
        if(adConfig == null) {
            adConfig = new NativeAdsConfig(true);
            AdNetworkConfig config = new AdNetworkConfig();
            config.order = 1;
            config.name = "FACEBOOK";
            config.placementId = "YOUR_FACEBOOK_PLACEMENT_ID";
            adConfig.nativeAds.add(config);
        }
        // The manager holds only a weak reference to the context and reports back through
        // onLoaded, onError and onFailed on this object.
        adHelper = new NativeAdManager(new WeakReference<>(getContext()), adConfig, this);
        adHelper.loadNextAd();
    }

    @Override
    public View getView() {
        // A new container is inflated on every call, so the ad view is re-added into whichever
        // container getView() returned last.
        container = LayoutInflater.from(mContext).inflate(R.layout.layout_ads_fb_task_slide_banner_container, null);
        populateNativeAd();
        return container;
    }

    /**
     * Does nothing when the context is not an Activity. Before inflating again, it detaches the
     * previous adView from its parent, so one ad view never has two parents. If no ad has loaded
     * yet, the empty ad layout is still added.
     */
    private void populateNativeAd() {
        if (getContext() instanceof Activity) {
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adView != null && adView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        parent.removeView(adView);
                    }
                    adView = LayoutInflater.from(mContext).inflate(R.layout.layout_ads_fb_task_slide_banner, null);
                    ((LinearLayout)container).addView(adView);

                    if(nativeAd != null) {
                        ImageView icon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                        TextView title = (TextView) adView.findViewById(R.id.native_ad_title);
                        ImageView cover = (ImageView) adView.findViewById(R.id.native_ad_media);
                        Button cta = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                        ImageView headerBg = (ImageView) adView.findViewById(R.id.alpha_header_bg);

                        title.setText(nativeAd.getTitle());
                        String ctaStr = nativeAd.getCallToAction();
                        // A configured override wins. Otherwise the ad's own text is used, and
                        // "Install" is the fallback when the ad gives none.
                        if(adConfig != null && adConfig.overrideCta){
                            cta.setText(adConfig.callToAction);
                        }
                        else {
                            cta.setText((ctaStr == null) ? "Install" : ctaStr);
                        }


                        nativeAd.loadIcon(icon);
                        nativeAd.loadCover(cover);

                        LinearLayout adChoiceContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                        // The AdChoices view is shown only when the ad provides one. INVISIBLE
                        // rather than GONE keeps the layout's space reserved either way.
                        View adChoiceView = nativeAd.getAdChoicesView();
                        if(adChoiceView != null) {
                            adChoiceContainer.addView(adChoiceView);
                            adChoiceContainer.setVisibility(View.VISIBLE);
                        }
                        else {
                            adChoiceContainer.setVisibility(View.INVISIBLE);
                        }

                        if(adConfig.showIcon) icon.setVisibility(View.VISIBLE);
                        else icon.setVisibility(View.INVISIBLE);

                        if(adConfig.showTitle) {
                            title.setVisibility(View.VISIBLE);
                            headerBg.setVisibility(View.VISIBLE);
                        }
                        else {
                            title.setVisibility(View.INVISIBLE);
                            headerBg.setVisibility(View.INVISIBLE);
                        }

                        // Runs on every population, so a repopulate after a new load registers
                        // clicks and tracks the impression again for that ad. The analytics event
                        // records the ad's name, or "NULL" when it has none.
                        nativeAd.registerClickView(adView);
                        nativeAd.trackImpression();

                        if(nativeAd != null) {
                            if(nativeAd.name == null) Analytics.logEvent("mainpageAdShow", "adslider", "NULL");
                            else Analytics.logEvent("mainpageAdShow", "adslider", nativeAd.name);
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onLoaded(BaseNativeAd2 ad) {
        if (ad != null) {
            nativeAd = ad;
            if (adView != null) {
                populateNativeAd();
            }
        }
    }

    @Override
    public void onError(BaseNativeAd2 ad) {
        // Clears the failed ad so the next population does not draw it, then asks the manager to
        // try its next ad.
        nativeAd = null;
        adHelper.loadNextAd();

    }

    @Override
    public void onFailed() {
    }
}
