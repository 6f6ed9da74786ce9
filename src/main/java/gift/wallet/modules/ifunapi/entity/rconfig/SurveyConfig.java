/*
 * Pairs a boolean enable flag with a nested SurveyReward read from the rewards key; a missing flag
 * reads false and a missing reward object stays null.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class SurveyConfig {
    @SerializedName("enable")
    public boolean enable;

    @SerializedName("rewards")
    public SurveyReward surveyReward;

    @Override
    public String toString() {
        return "SurveyConfig{" +
                "enable=" + enable +
                ", surveyReward=" + surveyReward +
                '}';
    }
}
