/*
 * Gson model nested in TaskFragmentConfig under freebuy_config. It holds a redirect link and a
 * home banner flag.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class FreebuyBannerConfig {

    @SerializedName("redirect_url")
    public String redirectUrl;
    @SerializedName("home_banner_show_freebuy")
    public boolean showFreebuy;

}
