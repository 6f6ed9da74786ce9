/*
 * Holds the native ad switches for title, description, icon, badge and call-to-action text, plus a
 * list of per-network settings read by Gson. Callers look up one network's settings by matching
 * its enum constant name against each entry's name.
 */
package gift.wallet.modules.ads.config;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.nativead.NativeAdManager;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsConfig {
    @SerializedName("enable")
    public boolean enabled;

    @SerializedName("show_title")
    public boolean showTitle;

    @SerializedName("show_desc")
    public boolean showDesc;

    @SerializedName("show_icon")
    public boolean showIcon;

    @SerializedName("show_badge")
    public boolean showBadge;

    @SerializedName("override_cta")
    public boolean overrideCta;
    @SerializedName("call_to_action")
    public String callToAction;

    @SerializedName("native_ads")
    public List<AdNetworkConfig> nativeAds = new ArrayList<>();

    public NativeAdsConfig(boolean ignored) {
    }

    /**
     * Scans nativeAds in list order and returns the first entry whose name equals adNetwork.name()
     * exactly, case included, or null if none matches; a constant named X matches only an entry
     * named exactly X.
     */
    public AdNetworkConfig getNativeAd(NativeAdManager.AdNetwork adNetwork) {
        for (AdNetworkConfig config : nativeAds) {
            if (adNetwork.name().equals(config.name)) {
                return config;
            }
        }

        return null;
    }
}
