/*
 * Maps one ad offer from snake_case JSON keys into public string fields plus an integer reward,
 * with no logic beyond toString. SpecialAd declares the same keys and fields, but the two classes
 * share no supertype, so neither can be passed where the other is expected.
 */
package gift.wallet.modules.ifunapi.entity.ad;

import com.google.gson.annotations.SerializedName;

public class MatricAd {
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
     * Read as an int, so a missing reward key leaves 0, and a fractional JSON number makes Gson
     * fail to parse the whole object.
     */
    @SerializedName("reward")
    public int reward;
    @SerializedName("type")
    public String type;
    @SerializedName("reward_channel")
    public String rewardChannel;

    /**
     * Prints every field, with strings in quotes and reward bare, for example
     * MatricAd{appName='x', ..., reward=5, ...}.
     */
    @Override
    public String toString() {
        return "MatricAd{" +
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
