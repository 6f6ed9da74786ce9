/*
 * Carries a rate task under task_info; the task is created up front, so callers fill its fields in
 * place.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.bonus.RateTask;

public class GetRateBonusRequest extends BaseRequest {

    @SerializedName("task_info")
    public RateTask rateTask = new RateTask();

    @Override
    public String toString() {
        return "GetRateBonusRequest{" +
                "rateTask=" + rateTask +
                '}';
    }
}
