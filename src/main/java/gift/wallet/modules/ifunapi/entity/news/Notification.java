/*
 * Gson holder pairing a balance record and an order with a timestamp, each nested value parsed
 * into its own entity class.
 */
package gift.wallet.modules.ifunapi.entity.news;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;
import gift.wallet.modules.ifunapi.entity.order.Order;

public class Notification {

    @SerializedName("balance")
    public BalanceRecord balanceRecord;

    /**
     * Stored as a 32-bit int, so values above Integer.MAX_VALUE do not fit.
     */
    @SerializedName("timestamp")
    public int timestamp;

    @SerializedName("order")
    public Order order;

    /**
     * The output is labelled "LocalNotify" rather than with the class name.
     */
    @Override
    public String toString() {
        return "LocalNotify{" +
                "balanceRecord=" + balanceRecord +
                ", timestamp=" + timestamp +
                ", order=" + order +
                '}';
    }
}
