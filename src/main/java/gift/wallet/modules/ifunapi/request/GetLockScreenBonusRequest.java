/*
 * Carries a lock-screen task under task_info; the task is created up front, so callers set its
 * fields directly before serialization.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.bonus.LockScreenTask;

public class GetLockScreenBonusRequest extends BaseRequest {
    @SerializedName("task_info")
    public LockScreenTask lockScreenTask = new LockScreenTask();

    @Override
    public String toString() {
        return "GetLockScreenBonusRequest{" +
                "lockScreenTask=" + lockScreenTask +
                '}';
    }
}
