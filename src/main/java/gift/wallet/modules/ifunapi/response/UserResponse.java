/*
 * Wraps only the user key and has no toString override.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

public class UserResponse {
    @SerializedName("user")
    public FullyUserInfo user;
}
