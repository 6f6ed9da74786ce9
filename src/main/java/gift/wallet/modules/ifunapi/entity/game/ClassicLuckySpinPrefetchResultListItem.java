/*
 * One prefetched spin outcome from JSON, pairing a reward string with the reward key used to claim
 * it.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class ClassicLuckySpinPrefetchResultListItem {
    @SerializedName("reward")
    public String reward;
    @SerializedName("reward_key")
    public String rewardKey;

    @Override
    public String toString() {
        return "ClassicLuckySpinPrefetchResultListItem{" +
                "reward='" + reward + '\'' +
                ", rewardKey='" + rewardKey + '\'' +
                '}';
    }
}
