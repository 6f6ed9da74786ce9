/*
 * Holds the video ad switch and the per-provider video network settings read by Gson, with a
 * lookup by provider.
 */
package gift.wallet.modules.ads.config;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ads.vungle.VideoProviderManager;

import java.util.List;

public class VideoAdsConfig {

    @SerializedName("enable")
    public boolean enabled;

    @SerializedName("video_ads")
    public List<AdNetworkConfig> videoAds;


    /**
     * Returns null when videoAds is null or empty; otherwise returns the first entry whose name
     * equals provider.name() exactly, or null if no entry matches.
     */
    public AdNetworkConfig findVideoAd(VideoProviderManager.VideoProvider provider) {
        if (videoAds != null && videoAds.size() > 0) {
            for (AdNetworkConfig item : videoAds) {
                if (provider.name().equals(item.name)) {
                    return item;
                }
            }
        }
        return null;
    }
}
