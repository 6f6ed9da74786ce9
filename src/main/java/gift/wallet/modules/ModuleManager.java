package gift.wallet.modules;

import android.content.Context;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.nativead.BaseNativeAd2;
import gift.wallet.modules.nativead.NativeAdManager;
import gift.wallet.rewardgoalgallery.util.GalleryDataManager;
import gift.wallet.rewardgoalgallery.bean.GalleryConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 负责一些module加载
 */

public class ModuleManager {

    /**
     * Filled lazily from SingletonHolder, whose class loading already makes creation thread-safe.
     */
    private static ModuleManager instance = null;

    /**
     * One loader per config. Lookups depend on NativeAdsConfig's equals and hashCode.
     */
    private HashMap<NativeAdsConfig, NativeAdManager> loaders;

    private GalleryConfig galleryData;

    private ModuleManager() {
        loaders = new HashMap<NativeAdsConfig, NativeAdManager>();
        galleryData = null;
    }

    public static ModuleManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.INSTANCE;
        }

        return instance;
    }

    //提前加载一些数据
    public void startLoader(final Context context, NativeAdsConfig config) {
        // When an ad loads, its image and icon are prefetched so they are ready before display.
        // Empty or null URLs are skipped.
        NativeAdManager.LoadListener loadListener = new NativeAdManager.LoadListener() {
            @Override
            public void onLoaded(BaseNativeAd2 baseAd) {
                //预先拉取广告的大图和图标
                if (context != null) {
                    String iconUrl = baseAd.getIconUrl();
                    String imgUrl = baseAd.getImageUrl();
                    if (imgUrl != null && !imgUrl.equals("")) {
                        Picasso.with(context).load(imgUrl).fetch();
                    }

                    if (iconUrl != null && !iconUrl.equals("")) {
                        Picasso.with(context).load(iconUrl).fetch();
                    }
                }
            }

            @Override
            public void onError(BaseNativeAd2 baseAd) {

            }
        };

        // The context is held weakly so that the loader does not keep it alive.
        NativeAdManager loader = new NativeAdManager(new WeakReference<Context>(context), config, null);
        loader.setListener(loadListener);
        loader.loadNextAd();
        // A second call with an equal config replaces the earlier loader in the map.
        synchronized (this) {
            loaders.put(config, loader);
        }
    }

    public void preloadAll(final Context context) {
        // Stored in a field even when null. Nothing loads without gallery data.
        galleryData = GalleryDataManager.getInstance().getConfig();
        if (galleryData == null) {
            return;
        }
        final List<NativeAdsConfig> adSandwichList = galleryData.adSandwichList;//拿出来所有的这个adSandWishConfig.

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this thread a message queue for the loaders. Looper.loop() then blocks
                // until the looper is quit, so the thread stays alive.
                Looper.prepare();
                for (int i = 0; i < adSandwichList.size(); i++) {
                    startLoader(context, adSandwichList.get(i));
                }
                Looper.loop();
            }
        }).start();
    }

    public synchronized NativeAdManager getLoader(NativeAdsConfig config) {
        return loaders.get(config);
    }

    public synchronized void clearLoaders() {
        // The map is replaced rather than cleared, so anyone still holding the old map keeps its
        // entries.
        loaders = new HashMap<NativeAdsConfig, NativeAdManager>();
    }

    public synchronized void removeLoaders(List<NativeAdsConfig> sandwiches) {
        for (int i = 0; i < sandwiches.size(); i++) {
            NativeAdsConfig config = sandwiches.get(i);
            loaders.remove(config);
        }
    }

    private static class SingletonHolder {

        public static ModuleManager INSTANCE = new ModuleManager();
    }
}
