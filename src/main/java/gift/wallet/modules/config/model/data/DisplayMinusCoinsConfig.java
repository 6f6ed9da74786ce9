/*
 * Gson model holding one display flag, false when the JSON omits it.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class DisplayMinusCoinsConfig {

    @SerializedName("display_minus_coins")
    public boolean displayMinusCoins;
}
