/*
 * Holds the reward goal gallery configuration in a lazily created singleton. The config is read
 * from RemoteConfigManager once, in the constructor, so getConfig keeps returning the object
 * fetched on the first getInstance call.
 */
package gift.wallet.rewardgoalgallery.util;

import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.rewardgoalgallery.bean.CardItem2;
import gift.wallet.rewardgoalgallery.bean.GalleryConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励目标画廊  数据管理类
 */

public class GalleryDataManager {

    private static GalleryDataManager instance = null;

    private List<CardItem2> cards;
    private List<NativeAdsConfig> adCards;
    private GalleryConfig config;

    private GalleryDataManager() {
        cards = new ArrayList<>();
        adCards = new ArrayList<>();
        config = null;
        config = RemoteConfigManager.getInstance().getRewardGoalGalleryConfig();
    }

    public static GalleryDataManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed it from each creating an instance.
        if (instance == null) {
            synchronized (GalleryDataManager.class) {
                if (instance == null) {
                    instance = new GalleryDataManager();
                }
            }
        }
        return instance;
    }

    public GalleryConfig getConfig() {
        return config;
    }
}
