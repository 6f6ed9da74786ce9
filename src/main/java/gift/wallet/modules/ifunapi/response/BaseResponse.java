/*
 * Holds code and message, both as strings. OfferIdResponse, OfferQuestResponse and
 * PullGameWallResponse extend this class, so these keys are read on them too.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;


    @Override
    public String toString() {
        return "BaseResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
