/*
 * Gson model with six integer counts and thresholds, each mapped by its SerializedName. A field
 * the JSON omits is 0, and no value is checked against a range here.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class HotSummerActConfig {

    @SerializedName("launch_count")
    public int launchCount;

    @SerializedName("install_time")
    public int installTime;

    @SerializedName("offer_wall_open_count")
    public int offerWallOpenCount;

    @SerializedName("percentage")
    public int percentage;

    @SerializedName("free_chest_count")
    public int freeChestCount;

    @SerializedName("lucky_spin_count")
    public int luckySpinCount;

}
