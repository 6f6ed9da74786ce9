/*
 * Adds an offer_id string to the code and message inherited from BaseResponse.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

public class OfferIdResponse extends BaseResponse{
    @SerializedName("offer_id")
    public String offerId;
}
