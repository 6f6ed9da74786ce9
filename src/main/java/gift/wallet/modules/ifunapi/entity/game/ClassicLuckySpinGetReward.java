/*
 * Request or response body for claiming lucky-spin rewards, mapped by Gson. It names the game,
 * lists reward keys, returns any unused prefetched results and carries two extra-play counters.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class ClassicLuckySpinGetReward {
    @SerializedName("buy_extra_play_time_with_coin")
    public int buyExtraPlayTimeWithCoin;
    /**
     * Like rewardKeyList, this holds a whole list inside one string, so building or reading it
     * requires a string format that both sides share.
     */
    @SerializedName("unused_prefetched_result_list")
    public String unusedPrefetchedResultList;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("reward_key_list")
    public String rewardKeyList;
    /**
     * The field name reads user while the JSON key reads use; the key is what Gson writes and
     * reads.
     */
    @SerializedName("use_extra_play_time")
    public int userExtraPlayTime;

    @Override
    public String toString() {
        return "ClassicLuckySpinGetReward{" +
                "buyExtraPlayTimeWithCoin=" + buyExtraPlayTimeWithCoin +
                ", unusedPrefetchedResultList='" + unusedPrefetchedResultList + '\'' +
                ", gameId='" + gameId + '\'' +
                ", rewardKeyList='" + rewardKeyList + '\'' +
                ", userExtraPlayTime=" + userExtraPlayTime +
                '}';
    }
}
