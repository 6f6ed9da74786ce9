package gift.wallet.modules.bombclick.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One offer entry. The wire names are aId, oId and redirect_url.
 */
public class BombClickOffer {
    public BombClickOffer(String appId, String offerId, String redirectUrl) {
        this.appId = appId;
        this.offerId = offerId;
        this.redirectUrl = redirectUrl;
    }

    @SerializedName("aId")
    public String appId;

    @SerializedName("oId")
    public String offerId;

    @SerializedName("redirect_url")
    public String redirectUrl;

    /**
     * With no SerializedName, this maps to the JSON key "code". toString leaves it out.
     */
    public String code;

    @Override
    public String toString() {
        return "BombClickOffer{" +
                "appId='" + appId + '\'' +
                ", offerId='" + offerId + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                '}';
    }
}
