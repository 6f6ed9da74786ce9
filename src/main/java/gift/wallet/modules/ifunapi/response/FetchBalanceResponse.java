/*
 * Carries a list of balance records, the user object, and a string read from the next key. Missing
 * keys leave null, and an absent list is not replaced by an empty one. toString prints next in
 * quotes and labels the list balanceRecordList.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;

import java.util.List;

public class FetchBalanceResponse {

    @SerializedName("balance_records")
    public List<BalanceRecord> balanceRecords;

    @SerializedName("user")
    public FullyUserInfo fullyUserInfo;

    @SerializedName("next")
    public String next;

    @Override
    public String toString() {
        return "FetchBalanceResponse{" +
                "balanceRecordList=" + balanceRecords +
                ", fullyUserInfo=" + fullyUserInfo +
                ", next='" + next + '\'' +
                '}';
    }
}
