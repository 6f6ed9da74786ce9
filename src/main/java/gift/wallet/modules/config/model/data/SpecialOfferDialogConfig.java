/*
 * Gson model with a single enable flag; missing means false.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class SpecialOfferDialogConfig {

    @SerializedName("enable")
    public boolean enabled;

}
