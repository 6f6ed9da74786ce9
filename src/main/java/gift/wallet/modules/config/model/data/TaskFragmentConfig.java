/*
 * Gson model nesting a FreebuyBannerConfig and two lists of strings. None of these has an initial
 * value, so freebuyConfig and both lists are null when the JSON omits them, and callers must check
 * for null.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskFragmentConfig {

    @SerializedName("show_slide_ad")
    public boolean showSlideAd;

    @SerializedName("freebuy_config")
    public FreebuyBannerConfig freebuyConfig;
    @SerializedName("ow_ad_index")
    public int owAdIndex;
    @SerializedName("enabled_share_offers")
    public ArrayList<String> enabledShareOffers;
    @SerializedName("enabled_follow_offers")
    public ArrayList<String> enabledFollowOffers;
}
