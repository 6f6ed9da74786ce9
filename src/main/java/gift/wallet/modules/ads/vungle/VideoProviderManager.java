/*
 * Builds and drives the video ad adapters described by a VideoAdsConfig. The constructor creates
 * one adapter for each enabled network among Appnext, Vungle, AppLovin and Mobvista. It sorts them
 * by each network's configured order, then starts each one with the context as its activity and
 * the shared listener. loadAll, hasReadyVideo and showFirstReady walk the list in that sorted
 * order, so when several adapters are ready the lowest order value wins. After releaseAll, every
 * method does nothing.
 */
package gift.wallet.modules.ads.vungle;

import android.content.Context;

import gift.wallet.modules.ads.config.AdNetworkConfig;
import gift.wallet.modules.ads.config.VideoAdsConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoProviderManager {
    private WeakReference<Context> contextRef = null;
    private List<ProviderEntry> providers = new ArrayList<>();
    private int position = 0;
    private VideoAdsConfig config;
    private BaseVideo.VideoListener listener;

    /**
     * Pairs an adapter with its network config and sorts by config.order, smallest first. Example:
     * for orders 3 and 1, comparing the second with the first gives 1 - 3 = -2, so the entry with
     * order 1 goes first.
     */
    public class ProviderEntry implements Comparable {
        public BaseVideo provider;
        public AdNetworkConfig config;

        public ProviderEntry(BaseVideo provider, AdNetworkConfig config) {
            this.provider = provider;
            this.config = config;
        }

        public int comparePriority(ProviderEntry another) {
            return config.order - another.config.order;
        }

        @Override
        public int compareTo(Object another) {
            return comparePriority((ProviderEntry)another);
        }
    }

    public VideoProviderManager(Context context, VideoAdsConfig config, BaseVideo.VideoListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.config = config;
        this.listener = listener;

        // When video ads are missing or disabled, providers stays the empty list from the field, and every
        // method does nothing.
        if (config != null && config.enabled) {
            // Entries are added in a fixed sequence. Because Collections.sort is stable, that
            // sequence only decides the position of entries that share an order value.
            providers = new ArrayList<>();

            AdNetworkConfig networkConfig = config.findVideoAd(VideoProvider.APPNEXT);
            if (networkConfig!=null && networkConfig.enabled)
                providers.add(new ProviderEntry(new AppnextVideo(), networkConfig));

            networkConfig = config.findVideoAd(VideoProvider.VUNGLE);
            if (networkConfig!=null && networkConfig.enabled)
                providers.add(new ProviderEntry(new VungleAd(), networkConfig));

            networkConfig = config.findVideoAd(VideoProvider.APPLOVIN);
            if (networkConfig!=null && networkConfig.enabled)
                providers.add(new ProviderEntry(new AppLovinVideo(), networkConfig));

            networkConfig = config.findVideoAd(VideoProvider.MOBVISTA);
            if (networkConfig!=null && networkConfig.enabled)
                providers.add(new ProviderEntry(new MobvistaVideo(), networkConfig));

            Collections.sort(providers);

            // The context is cast to AppCompatActivity, so when video ads are enabled the manager
            // must be built with such an activity.
            for (ProviderEntry entry : providers)
                entry.provider.start((android.support.v7.app.AppCompatActivity)context, entry.config, this.listener);
        }
    }

    /**
     * True as soon as any adapter reports ready through its own isReady.
     */
    public boolean hasReadyVideo() {
        if (providers != null) {
            for (ProviderEntry entry : providers) {
                if (entry.provider.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void loadAll() {
        if (providers != null) {
            for (ProviderEntry entry : providers) {
                entry.provider.loadAd();
            }
        }
    }

    /**
     * Shows only the first ready entry in sorted order and then stops; if none is ready, nothing
     * happens.
     */
    public void showFirstReady() {
        if (providers != null) {
            for (int i = 0; i < providers.size(); i++) {
                ProviderEntry entry = providers.get(i);
                if (entry != null &&
                    entry.provider != null &&
                    entry.provider.isReady()) {
                    entry.provider.show();
                    break;
                }
            }
        }
    }

    /**
     * Releases each adapter and drops the list; an empty list is left as it is.
     */
    public void releaseAll() {
        if (providers != null && providers.size() != 0) {
            for (ProviderEntry entry : providers) {
                if (entry.provider != null) {
                    entry.provider.release();
                }
            }
            providers = null;
        }
    }

    public enum VideoProvider {
        APPNEXT,VUNGLE,ADCOLONY,APPLOVIN,YOUAPPI,MOBVISTA
    }
}
