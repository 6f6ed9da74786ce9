/*
 * Carries an invite task under task_info; the task is created up front, so callers fill its fields
 * in place instead of allocating one.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.bonus.InviteTask;

public class GetInviteBonusRequest extends BaseRequest{

    @SerializedName("task_info")
    public InviteTask taskInfo = new InviteTask();

    @Override
    public String toString() {
        return "GetRateBonusRequest{" +
                "rateTask=" + taskInfo+
                '}';
    }
}
