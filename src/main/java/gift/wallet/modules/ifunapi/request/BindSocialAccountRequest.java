/*
 * Adds a social account id, serialized as social_account_id, to the inherited action.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

public class BindSocialAccountRequest extends BaseRequest {

    @SerializedName("social_account_id")
    public String socialAccountId;
}
