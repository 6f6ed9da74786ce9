/*
 * One entry of a user's coin history parsed from JSON: the resulting balance, the signed or
 * unsigned change, a reason, a client name and a timestamp.
 */
package gift.wallet.modules.ifunapi.entity.coins;

import com.google.gson.annotations.SerializedName;

public class BalanceRecord {
    @SerializedName("balance")
    public int balance;
    @SerializedName("user_id")
    public String userId;
    /**
     * Stored as an int, unlike GameOffer's long install timestamp.
     */
    @SerializedName("timestamp")
    public int timestamp;
    @SerializedName("client_name")
    public String clientName;
    @SerializedName("reason")
    public String reason;
    /**
     * Read as sent. Nothing here checks it against balance, so the two fields can disagree.
     */
    @SerializedName("change")
    public int change;

    @Override
    public String toString() {
        return "BalanceRecord{" +
                "balance=" + balance +
                ", userId='" + userId + '\'' +
                ", timestamp=" + timestamp +
                ", clientName='" + clientName + '\'' +
                ", reason='" + reason + '\'' +
                ", change=" + change +
                '}';
    }
}
