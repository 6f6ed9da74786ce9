/*
 * Gson model with a single show flag; a missing field reads as false.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class ShowConfig {

    @SerializedName("show")
    public boolean show;

}
