/*
 * Carries a social task under task_info; the task is created up front, so callers fill its fields
 * in place before sending.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.bonus.SocialTask;

public class GetSocialBonusRequest extends BaseRequest{
    @SerializedName("task_info")
    public SocialTask socialTask = new SocialTask();

    @Override
    public String toString() {
        return "GetSocialBonusRequest{" +
                "socialTask=" + socialTask +
                '}';
    }
}
