/*
 * Gson model with an enable flag, an integer interval and an activity name. Missing fields read as
 * false, 0 and null.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class ShowKiipConfig {

    @SerializedName("enable")
    public boolean enabled;
    @SerializedName("show_kiip_interval")
    public int showKiipInterval;
    @SerializedName("show_activity_name")
    public String showActivityName;
}
