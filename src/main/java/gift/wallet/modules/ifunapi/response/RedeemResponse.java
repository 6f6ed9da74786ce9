/*
 * Returns balance records, a single order and the user from one body. The user is stored in a
 * field named user rather than fullyUserInfo, and each field is null when its key is absent.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;
import gift.wallet.modules.ifunapi.entity.order.Order;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

import java.util.List;

public class RedeemResponse {

    @SerializedName("balance_records")
    public List<BalanceRecord> balanceRecords;

    @SerializedName("order")
    public Order order;

    @SerializedName("user")
    public FullyUserInfo user;

    @Override
    public String toString() {
        return "RedeemResponse{" +
                "balanceRecordList=" + balanceRecords +
                ", order=" + order +
                ", user=" + user +
                '}';
    }
}
