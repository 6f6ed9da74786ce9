/*
 * Holds three id strings read from JSON, with no behaviour beyond toString. Unlike the other ad
 * classes its keys are camelCase.
 */
package gift.wallet.modules.ifunapi.entity.ad;

import com.google.gson.annotations.SerializedName;

public class MobVistaAd {
    /**
     * The JSON key is appwallId with a lower-case w, which differs from the field name.
     */
    @SerializedName("appwallId")
    public String appWallId;
    @SerializedName("rvId")
    public String rvId;
    @SerializedName("mvId")
    public String mvId;

    @Override
    public String toString() {
        return "MobVistaAd{" +
                "appWallId='" + appWallId + '\'' +
                ", rvId='" + rvId + '\'' +
                ", mvId='" + mvId + '\'' +
                '}';
    }
}
