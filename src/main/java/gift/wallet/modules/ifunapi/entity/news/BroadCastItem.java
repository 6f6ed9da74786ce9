/*
 * Gson holder for one broadcast entry: a coin amount, a type string and a user id, all printed by
 * toString.
 */
package gift.wallet.modules.ifunapi.entity.news;

import com.google.gson.annotations.SerializedName;

public class BroadCastItem {

    /**
     * A missing key leaves coins at 0, so zero cannot be told apart from an absent value.
     */
    @SerializedName("coins")
    public int coins;

    @SerializedName("type")
    public String type;

    @SerializedName("user_id")
    public String userId;


    @Override
    public String toString() {
        return "BroadCastItem{" +
                "coins=" + coins +
                ", type='" + type + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
