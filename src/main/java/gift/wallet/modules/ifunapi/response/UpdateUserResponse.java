/*
 * Wraps the user object only; toString labels it fullyUserInfo although the field is named user.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

public class UpdateUserResponse {
    @SerializedName("user")
    public FullyUserInfo user;

    @Override
    public String toString() {
        return "UpdateUserResponse{" +
                "fullyUserInfo=" + user +
                '}';
    }
}
