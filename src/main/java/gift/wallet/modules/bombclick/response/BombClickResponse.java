package gift.wallet.modules.bombclick.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.bombclick.entity.BombClickOffer;

import java.util.List;

/**
 * Envelope holding code, message, the offer list in data, and len as sent. len is not compared
 * with data's size.
 */
public class BombClickResponse {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<BombClickOffer> data;

    @SerializedName("len")
    public int len;

    @Override
    public String toString() {
        return "BombClickResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", len=" + len +
                '}';
    }
}
