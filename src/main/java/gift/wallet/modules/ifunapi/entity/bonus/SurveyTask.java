/*
 * Bonus task holding a survey name and a list of numeric results.
 */
package gift.wallet.modules.ifunapi.entity.bonus;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyTask extends BasicTask {
    /**
     * Starts as an empty list. Because the class has the implicit no-arg constructor Gson uses, a
     * missing result key keeps it empty rather than null.
     */
    @SerializedName("result")
    public List<Number> result = new ArrayList<>();
    @SerializedName("survey_name")
    public String surveyName;

    @Override
    public String toString() {
        return "SurveyTask{" +
                "result=" + result +
                ", surveyName='" + surveyName + '\'' +
                '}';
    }
}
