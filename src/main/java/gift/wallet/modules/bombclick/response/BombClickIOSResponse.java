package gift.wallet.modules.bombclick.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Same envelope as BombClickResponse, except that data is a plain string list and user_agent is
 * added.
 */
public class BombClickIOSResponse {
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<String> data;

    @SerializedName("len")
    public int len;

    @SerializedName("user_agent")
    public String userAgent;

    /**
     * code is printed without quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "BombClickIOSResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", len=" + len +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }
}
