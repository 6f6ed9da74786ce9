/*
 * Adds a push device token, serialized as device_token, to the inherited action.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

public class SavePushTokenRequest extends BaseRequest {

    @SerializedName("device_token")
    public String deviceToken;

    @Override
    public String toString() {
        return "SavePushTokenRequest{" +
                "deviceToken='" + deviceToken + '\'' +
                '}';
    }
}
