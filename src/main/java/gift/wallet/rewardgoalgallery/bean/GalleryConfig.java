package gift.wallet.rewardgoalgallery.bean;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ads.config.NativeAdsConfig;

import java.util.List;

/**
 * 激励目标画廊 界面工作流配置
 */

public class GalleryConfig {
    /**
     * 卡片配置类
     */
    @SerializedName("ui_config")
    public List<CardItem2> uiConfig;

    /**
     * 广告配置
     */
    @SerializedName("ad_sandwich_list")
    public List<NativeAdsConfig> adSandwichList;


}
