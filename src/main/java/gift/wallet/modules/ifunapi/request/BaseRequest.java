/*
 * Holds the action name that request subclasses serialize under the JSON key action.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {

    @SerializedName("action")
    public String action;

    @Override
    public String toString() {
        return "BaseReqeust{" +
                "action='" + action + '\'' +
                '}';
    }
}
