/*
 * Gson model with a single enable flag; a missing field reads as false.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class EnableConfig {

    @SerializedName("enable")
    public boolean enabled;

}
