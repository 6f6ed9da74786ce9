/*
 * Holds one ad network's settings as read by Gson from JSON keys: its name, enable flag, order
 * value, app id and key, and placement id.
 */
package gift.wallet.modules.ads.config;

import com.google.gson.annotations.SerializedName;

public class AdNetworkConfig {

    @SerializedName("name")
    public String name;

    @SerializedName("enable")
    public boolean enabled;

    @SerializedName("order")
    public int order;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("app_key")
    public String appKey;
    @SerializedName("placement_id")
    public String placementId;

}
