/*
 * Builds one ad object per enabled network from NativeAdsConfig, sets each up with itself as
 * listener, and sorts them by each config's order. loadNextAd starts the next network in that
 * order on the Handler made in the constructor, wrapping round at the end. Each error reports
 * onFailed and tries the next network until failureCount exceeds three times the number of
 * networks; a successful load resets the count and sets currentAd. Events are logged and sent to
 * Analytics, and clicks and impressions also go to AppsFlyer.
 */
package gift.wallet.modules.nativead;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.ads.config.AdNetworkConfig;
import gift.wallet.modules.ads.config.NativeAdsConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NativeAdManager implements BaseNativeAd2.AdEventListener {
    /**
     * Network identifiers; ALTAMOB and YEAHMOBI are never added by this constructor.
     */
    public enum AdNetwork {
        APPNEXT,
        FACEBOOK,
        MOBVISTA,
        ALTAMOB,
        YEAHMOBI,
        DUAPP,
        MOPUB
    }

    /**
     * Optional listener set through setListener; it gets load and error events but not clicks or
     * impressions.
     */
    public interface LoadListener {
        void onLoaded(BaseNativeAd2 ad);
        void onError(BaseNativeAd2 ad);
    }

    /**
     * Supplied at construction; load errors arrive here as onFailed.
     */
    public interface ManagerCallback {
        void onLoaded(BaseNativeAd2 ad);
        void onError(BaseNativeAd2 ad);
        void onFailed();
    }

    private WeakReference<Context> contextRef;

    private LoadListener listener = null;
    private ManagerCallback callback;
    private NativeAdsConfig adConfigs;
    /**
     * Enabled networks in priority order once the constructor has sorted them; currentIndex is the
     * position loadNextAd will try next.
     */
    private List<AdEntry> ads = new ArrayList<>();
    private int currentIndex = 0;
    private Handler handler = null;

    /**
     * The last ad that reported a load; later errors do not clear it.
     */
    public BaseNativeAd2 currentAd = null;
    public int adCount = 0;
    /**
     * initialCount and adCount both hold the number of enabled networks after construction.
     */
    public int initialCount = 0;
    /**
     * Errors in a row since the last successful load; bounds the retry loop in onAdError.
     */
    public int failureCount = 0;

    public NativeAdManager(WeakReference<Context> contextRef, NativeAdsConfig adConfigs, ManagerCallback callback) {
        this.contextRef = contextRef;
        // new Handler() binds to the looper of the thread running the constructor, so loads are
        // posted to that thread.
        handler = new Handler();

        this.adConfigs = adConfigs;
        this.callback = callback;

        failureCount = 0;

        // A missing or disabled config leaves ads empty, so loadNextAd does nothing.
        if(adConfigs == null || !adConfigs.enabled)
            return;

        AdNetworkConfig adNetConfig = this.adConfigs.getNativeAd(AdNetwork.APPNEXT);
        AppNextNativeAd appnext = new AppNextNativeAd();

        if(adNetConfig != null && adNetConfig.enabled) {
            ads.add(new AdEntry(appnext, adNetConfig));
        }

        adNetConfig = this.adConfigs.getNativeAd(AdNetwork.FACEBOOK);
        FacebookNativeAd facebook = new FacebookNativeAd();

        if(adNetConfig != null && adNetConfig.enabled) {
            ads.add(new AdEntry(facebook, adNetConfig));
        }

        adNetConfig = this.adConfigs.getNativeAd(AdNetwork.MOBVISTA);
        MobvistaNativeAd mobvista = new MobvistaNativeAd();

        if(adNetConfig != null && adNetConfig.enabled) {
            ads.add(new AdEntry(mobvista, adNetConfig));
        }

        adNetConfig = this.adConfigs.getNativeAd(AdNetwork.MOPUB);
        MopubNativeAd mopub = new MopubNativeAd();

        if(adNetConfig != null && adNetConfig.enabled) {
            ads.add(new AdEntry(mopub, adNetConfig));
        }

        adNetConfig = this.adConfigs.getNativeAd(AdNetwork.DUAPP);
        DuAppNativeAd duApp = new DuAppNativeAd();
        if(adNetConfig != null && adNetConfig.enabled) {
            ads.add(new AdEntry(duApp, adNetConfig));
        }

        // Setup runs in insertion order before sorting, so each SDK object exists before any load.
        for (AdEntry ad : ads) {
            ad.ad.setup(this.contextRef, ad.config, this);
        }

        initialCount = ads.size();
        adCount = initialCount;

        // Ascending by config.order; the sort is stable, so equal orders keep the order they were
        // added in (AppNext, Facebook, Mobvista, MoPub, DuApp).
        Collections.sort(ads);
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        // With no networks there is no load and no callback at all.
        if (ads.size() == 0) {
            return;
        }

        // Cycle through our ads
        if (currentIndex == ads.size()) {
            currentIndex = 0;
        }

        final AdEntry entry = ads.get(currentIndex++);

        // A zero delay still defers loadAd to the handler's thread, so a retry from onAdError
        // starts after the current SDK callback returns instead of inside it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                entry.ad.loadAd();
            }
        }, 0);
    }

    @Override
    public void onAdLoaded(BaseNativeAd2 ad) {
        currentAd = ad;
        if (listener != null) {
            listener.onLoaded(ad);
        }
        if (callback != null) {
            callback.onLoaded(ad);
        }
        if (ad != null && ad.getNetwork() != null) {
            Log.d("NativeAdsSandwich", "onNativeAdLoad: " + ad.getNetwork().name());
            Analytics.logEvent("native_ad", ad.getNetwork().name(), "loaded");
        }
        // Resetting here makes the retry limit apply only to errors in a row.
        failureCount = 0;
    }

    @Override
    public void onAdError(BaseNativeAd2 ad) {
        if (listener != null) {
            listener.onError(ad);
        }
        if (callback != null) {
            callback.onFailed();
        }
        if (ad != null && ad.getNetwork() != null) {
            Log.d("NativeAdsSandwich", "onNativeAdError: "  + ad.getNetwork().name());
            Analytics.logEvent("native_ad",  ad.getNetwork().name(), "load_err");
        }
        failureCount++;
        // Example with 2 networks: the limit is 6, so errors one to six each start another load,
        // and the seventh error in a row stops the cycle until loadNextAd is called again.
        if (failureCount <= ads.size() * 3){
            loadNextAd();
        }
    }

    @Override
    public void onAdClicked(BaseNativeAd2 ad) {
        if (callback != null) {
            callback.onError(ad);
        }
        if (ad != null && ad.getNetwork() != null) {
            Log.d("NativeAdsSandwich", "onNativeAdClick: "  + ad.getNetwork().name());
            Analytics.logEvent("native_ad",  ad.getNetwork().name(), "click");

            HashMap<String, Object> inParams = new HashMap<>();
            inParams.put("af_content_type", ad.getNetwork().name());
            inParams.put("af_score", 1);   //按点击一次算1
            if(contextRef!=null && contextRef.get()!=null){
                AppsFlyerLib.getInstance().trackEvent(contextRef.get().getApplicationContext(), "native_ad_click", inParams);
            }
        }
    }

    @Override
    public void onAdImpression(BaseNativeAd2 ad) {
        if (ad != null && ad.getNetwork() != null) {
            Log.d("NativeAdsSandwich", "onNativeAdShow: "  + ad.getNetwork().name());
            Analytics.logEvent("native_ad",  ad.getNetwork().name(), "show");

            HashMap<String, Object> inParams = new HashMap<>();
            inParams.put("af_content_type", ad.getNetwork().name());
            inParams.put("af_score", 1);
            if(contextRef!=null && contextRef.get()!=null){
                AppsFlyerLib.getInstance().trackEvent(contextRef.get().getApplicationContext(), "native_ad_show", inParams);
            }
        }
    }

    public class AdEntry implements Comparable {
        public BaseNativeAd2 ad;
        public AdNetworkConfig config;

        public AdEntry(BaseNativeAd2 ad, AdNetworkConfig config) {
            this.ad = ad;
            this.config = config;
        }

        public int comparePriority(AdEntry ref) {
            // Lower order sorts first; for orders 1 and 3 this gives -2, placing the order-1 entry
            // ahead.
            return config.order - ref.config.order;
        }

        @Override
        public int compareTo(Object ref) {
            return comparePriority((AdEntry)ref);
        }
    }
}
