/*
 * Per-user lucky-spin play state parsed from JSON: stack counts, play totals, cool-down values and
 * update times. Each value is taken as sent, and none is derived from another here.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class ClassicLuckySpinItem {
    @SerializedName("available_stack_times")
    public int availableStackTimes;
    @SerializedName("user_id")
    public String userId;
    /**
     * An int, not a boolean, so callers must pick their own rule for what counts as allowed; zero
     * when the key is absent.
     */
    @SerializedName("can_buy_extra_play_time")
    public int canBuyExtraPlayTime;
    @SerializedName("max_stack_times")
    public int maxStackTimes;
    @SerializedName("total_play_times")
    public int totalPlayTimes;
    /**
     * coolDownRemainTime is the remainder left, while coolDownTime further down is a separate key.
     * Neither is computed from the other.
     */
    @SerializedName("cool_down_remain_time")
    public int coolDownRemainTime;
    /**
     * An int like the other times here; it is not reset or compared against
     * totalPlayTimesForCurrentDay by this class.
     */
    @SerializedName("total_play_times_for_current_day_update_date_time")
    public int totalPlayTimesForCurrentDayUpdateDateTime;
    @SerializedName("stack_last_update_date_time")
    public int stackLastUpdateDateTime;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("cool_down_time")
    public int coolDownTime;
    @SerializedName("total_play_times_for_current_day")
    public int totalPlayTimesForCurrentDay;

    @Override
    public String toString() {
        return "ClassicChestForTimeConfig{" +
                "availableStackTimes=" + availableStackTimes +
                ", userId='" + userId + '\'' +
                ", canBuyExtraPlayTime=" + canBuyExtraPlayTime +
                ", maxStackTimes=" + maxStackTimes +
                ", totalPlayTimes=" + totalPlayTimes +
                ", coolDownRemainTime=" + coolDownRemainTime +
                ", totalPlayTimesForCurrentDayUpdateDateTime=" + totalPlayTimesForCurrentDayUpdateDateTime +
                ", stackLastUpdateDateTime=" + stackLastUpdateDateTime +
                ", gameId='" + gameId + '\'' +
                ", coolDownTime=" + coolDownTime +
                ", totalPlayTimesForCurrentDay=" + totalPlayTimesForCurrentDay +
                '}';
    }
}
