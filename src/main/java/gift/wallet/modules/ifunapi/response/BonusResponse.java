/*
 * Pairs a list of balance records with the user object. The list is null, not empty, when
 * balance_records is absent, and toString labels it balanceRecordList.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

import java.util.List;

public class BonusResponse {

    @SerializedName("balance_records")
    public List<BalanceRecord> balanceRecords;

    @SerializedName("user")
    public FullyUserInfo fullyUserInfo;

    @Override
    public String toString() {
        return "BonusResponse{" +
                "balanceRecordList=" + balanceRecords +
                ", fullyUserInfo=" + fullyUserInfo +
                '}';
    }
}
