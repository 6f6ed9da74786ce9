/*
 * Holds three integer amounts read from the high, primary and junior keys; any key the JSON leaves
 * out keeps Java's default of 0, and toString lists all three.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class SurveyReward {

    @SerializedName("high")
    public int high;

    @SerializedName("primary")
    public int primary;

    @SerializedName("junior")
    public int junior;

    @Override
    public String toString() {
        return "SurveyReward{" +
                "high=" + high +
                ", primary=" + primary +
                ", junior=" + junior +
                '}';
    }
}
