/*
 * Carries updated user details under the user key; the object starts as a fresh instance so
 * callers set its fields directly.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.user.SimpleUserInfo;

public class UpdateUserRequest extends BaseRequest {

    @SerializedName("user")
    public SimpleUserInfo user = new SimpleUserInfo();

    @Override
    public String toString() {
        return "UpdateUserRequest{" +
                "simpleUserInfo=" + user +
                '}';
    }
}
