/*
 * Gson model for a push payload: action, sound, type and alert strings plus a nested
 * BalanceRecord. Each is mapped by its SerializedName and is null when absent.
 */
package gift.wallet.modules.push.notification;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;

public class OffersNotification {
    @SerializedName("action")
    public String action;
    @SerializedName("sound")
    public String sound;
    @SerializedName("balance")
    public BalanceRecord balance;
    @SerializedName("type")
    public String type;
    @SerializedName("alert")
    public String alert;

    /**
     * Labels the balance field as balanceRecord in the output; its text comes from BalanceRecord's
     * own toString.
     */
    @Override
    public String toString() {
        return "OffersNotification{" +
                "action='" + action + '\'' +
                ", sound='" + sound + '\'' +
                ", balanceRecord=" + balance +
                ", type='" + type + '\'' +
                ", alert='" + alert + '\'' +
                '}';
    }
}
