/*
 * Maps one ad offer from snake_case JSON keys into public string fields plus an integer reward.
 * Its keys and fields match MatricAd's, but it is a separate type with no shared supertype, so
 * values must be copied by hand to move between them.
 */
package gift.wallet.modules.ifunapi.entity.ad;

import com.google.gson.annotations.SerializedName;

public class SpecialAd {
    @SerializedName("app_name")
    public String appName;
    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("offer_id")
    public String offerId;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("cta")
    public String cta;
    @SerializedName("bundle_id")
    public String bundleId;
    /**
     * An int field, so an absent reward key deserializes to 0. That cannot be told apart from an
     * explicit zero reward.
     */
    @SerializedName("reward")
    public int reward;
    @SerializedName("type")
    public String type;
    @SerializedName("reward_channel")
    public String rewardChannel;

    @Override
    public String toString() {
        return "SpecialAd{" +
                "appName='" + appName + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", offerId='" + offerId + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", cta='" + cta + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", reward=" + reward +
                ", type='" + type + '\'' +
                ", rewardChannel='" + rewardChannel + '\'' +
                '}';
    }
}
