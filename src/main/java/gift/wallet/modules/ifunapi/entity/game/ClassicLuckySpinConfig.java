/*
 * Lucky-spin settings parsed from JSON: the coin cost and switch for extra plays, an offer wall
 * id, the reward list and a prefetch setting.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class ClassicLuckySpinConfig {
    @SerializedName("coin_cost_for_extra_play_time")
    public int coinCostForExtraPlayTime;
    @SerializedName("offer_wall_id")
    public String offerWallId;
    /**
     * Despite its name this is a single string, not a parsed list, so any splitting is left to the
     * caller.
     */
    @SerializedName("reward_list")
    public String rewardList;
    @SerializedName("prefetch_result")
    public int prefetchResult;
    /**
     * A boolean here, whereas ClassicLuckySpinItem's canBuyExtraPlayTime is an int.
     */
    @SerializedName("enable_extra_play_time")
    public boolean enableExtraPlayTime;

    @Override
    public String toString() {
        return "ClassicChestForTimeConfig{" +
                "coinCostForExtraPlayTime=" + coinCostForExtraPlayTime +
                ", offerWallId='" + offerWallId + '\'' +
                ", rewardList='" + rewardList + '\'' +
                ", prefetchResult=" + prefetchResult +
                ", enableExtraPlayTime=" + enableExtraPlayTime +
                '}';
    }
}
