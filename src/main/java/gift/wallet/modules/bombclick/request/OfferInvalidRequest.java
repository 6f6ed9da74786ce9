package gift.wallet.modules.bombclick.request;

import com.google.gson.annotations.SerializedName;

/**
 * Reports one offer by its oId, together with a code string.
 */
public class OfferInvalidRequest {

    public OfferInvalidRequest(String offerId, String code) {
        this.offerId = offerId;
        this.code = code;
    }

    @SerializedName("oId")
    public String offerId;

    @SerializedName("code")
    public String code;
}
