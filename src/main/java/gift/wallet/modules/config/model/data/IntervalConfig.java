/*
 * Gson model with one long interval value, zero when the JSON omits it.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class IntervalConfig {

    @SerializedName("interval")
    public long interval;

}
