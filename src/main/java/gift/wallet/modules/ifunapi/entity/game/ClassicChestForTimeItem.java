/*
 * Per-user play state for the chest-for-time game parsed from JSON, holding stack counts, play
 * totals, a cool-down remainder and update times, all as sent. No limit or reset is enforced here:
 * availableStackTimes is not capped at maxStackTimes, and totalPlayTimesForCurrentDay is not
 * cleared when the day changes.
 */
package gift.wallet.modules.ifunapi.entity.game;

import com.google.gson.annotations.SerializedName;

public class ClassicChestForTimeItem {
    @SerializedName("available_stack_times")
    public int availableStackTimes;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("max_stack_times")
    public int maxStackTimes;
    @SerializedName("total_play_times")
    public int totalPlayTimes;
    /**
     * Zero when the key is absent, which is indistinguishable from a cool-down that has ended.
     */
    @SerializedName("cool_down_remain_time")
    public int coolDownRemainTime;
    /**
     * This and stackLastUpdateDateTime are ints, as opposed to the long timestamp in GameOffer.
     */
    @SerializedName("total_play_times_for_current_day_update_date_time")
    public int totalPlayTimesForCurrentDayUpdateDateTime;
    @SerializedName("stack_last_update_date_time")
    public int stackLastUpdateDateTime;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("total_play_times_for_current_day")
    public int totalPlayTimesForCurrentDay;

    @Override
    public String toString() {
        return "ClassicChestForTimeItem{" +
                "availableStackTimes=" + availableStackTimes +
                ", userId='" + userId + '\'' +
                ", maxStackTimes=" + maxStackTimes +
                ", totalPlayTimes=" + totalPlayTimes +
                ", coolDownRemainTime=" + coolDownRemainTime +
                ", totalPlayTimesForCurrentDayUpdateDateTime=" + totalPlayTimesForCurrentDayUpdateDateTime +
                ", stackLastUpdateDateTime=" + stackLastUpdateDateTime +
                ", gameId='" + gameId + '\'' +
                ", totalPlayTimesForCurrentDay=" + totalPlayTimesForCurrentDay +
                '}';
    }
}
