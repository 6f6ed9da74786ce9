/*
 * Gson model for one offer wall entry, read per network under offerwall_<network>. The configs
 * field starts as an empty OfferWallSettings, so it is non-null when the JSON omits it. An
 * explicit JSON null replaces it with null.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class OfferWallConfig {

    @SerializedName("enable")
    public boolean enabled;
    @SerializedName("name")
    public String name;
    @SerializedName("order")
    public int order;
    @SerializedName("show_badge")
    public boolean showBadge;
    @SerializedName("configs")
    public OfferWallSettings config = new OfferWallSettings();

    /**
     * Prints showBadge last and labels the nested settings as rcOfferWallConfig.
     */
    @Override
    public String toString() {
        return "RCOfferWall{" +
                "enable=" + enabled +
                ", name='" + name + '\'' +
                ", order=" + order +
                ", rcOfferWallConfig=" + config +
                ", showBadge=" + showBadge +
                '}';
    }
}
