/*
 * Holds only the error key as a string, which is null when the key is absent.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("error")
    public String error;
}
