/*
 * Describes one offer wall entry from remote JSON: its display title and text, enable flag, order
 * value, badge switch and a nested network settings object.
 */
package gift.wallet.modules.ads.config;

import com.google.gson.annotations.SerializedName;

public class OfferWallItem {

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String desc;

    @SerializedName("enable")
    public boolean enabled;

    @SerializedName("order")
    public int order;

    @SerializedName("configs")
    public AdNetworkConfig config = new AdNetworkConfig();

    @SerializedName("show_badge")
    public boolean showBadge;


    /**
     * The nested config prints through Object's default toString, because AdNetworkConfig does not
     * override it.
     */
    @Override
    public String toString() {
        return "RCOfferWall{" +
                "desc='" + desc + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", order=" + order +
                ", enable=" + enabled +
                ", rcOfferWallConfig=" + config +
                ", showBadge=" + showBadge +
                '}';
    }
}
