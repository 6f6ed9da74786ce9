/*
 * Result of a lucky-spin reward request parsed from JSON: an error code and message, a success
 * flag, the reward and its key.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class ClassicLuckySpinReward {
    /**
     * Defaults to 0 when absent, so a zero code alone does not show that the key was sent; check
     * result as well.
     */
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error_msg")
    public String errorMessage;
    @SerializedName("reward")
    public String reward;
    @SerializedName("result")
    public boolean result;
    @SerializedName("reward_key")
    public String rewardKey;

    @Override
    public String toString() {
        return "ClassicLuckySpinReward{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", reward='" + reward + '\'' +
                ", result=" + result +
                ", rewardKey='" + rewardKey + '\'' +
                '}';
    }
}
