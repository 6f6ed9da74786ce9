/*
 * Holds a Gson-mapped ad switch: a flag read from is_enable and a placement id string. A missing
 * key leaves false or null.
 */
package gift.wallet.modules.ifunapi.entity.ad;

import com.google.gson.annotations.SerializedName;

public class AdSwitcher {
    @SerializedName("is_enable")
    public boolean isEable;
    @SerializedName("placement_id")
    public String placementId;

    @Override
    public String toString() {
        return "AdSwitcher{" +
                "isEable=" + isEable +
                ", placementId='" + placementId + '\'' +
                '}';
    }
}
