/*
 * Adds to BaseResponse a list of OfferQuestBean read from the data_picture key, which is null when
 * that key is missing.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;

import java.util.List;

public class OfferQuestResponse extends BaseResponse {

    @SerializedName("data_picture")
    public List<OfferQuestBean> offerQuestList;

}
