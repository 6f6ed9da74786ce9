/*
 * Gson model holding one url string, null when the JSON omits it.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class UninstallFeedbackConfig {

    @SerializedName("url")
    public String url;

}
