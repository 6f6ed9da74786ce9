/*
 * Carries a user's bank balance snapshot parsed from JSON, including whether saving and
 * withdrawing are allowed, the amounts involved and the times remaining. Every value is taken as
 * sent: nothing here computes a flag from the balance or from a remaining time, so callers should
 * read canWithdraw and canSave directly rather than derive them.
 */
package gift.wallet.modules.ifunapi.entity.bank;

import com.google.gson.annotations.SerializedName;

public class BankBalanceInfo {
    @SerializedName("bank_balance")
    public int bankBalance;
    @SerializedName("user_id")
    public String userId;
    /**
     * A missing key leaves false, so an incomplete response reads as "cannot withdraw".
     */
    @SerializedName("can_withdraw")
    public boolean canWithdraw;
    @SerializedName("can_save_amount")
    public int canSaveAmount;
    @SerializedName("interest")
    public int interest;
    @SerializedName("interest_expected")
    public int interestExpected;
    /**
     * The field name is spelled as declared, while the JSON key it maps is
     * can_withdraw_waiting_time.
     */
    @SerializedName("can_withdraw_waiting_time")
    public int canWithdrawWatingTime;
    @SerializedName("can_save")
    public boolean canSave;
    /**
     * Missing keys leave both remaining-time counters at 0, the same value as an explicit zero.
     */
    @SerializedName("can_save_remain_time")
    public int canSaveRemainTime;

    @Override
    public String toString() {
        return "BankBalanceInfo{" +
                "bankBalance=" + bankBalance +
                ", userId='" + userId + '\'' +
                ", canWithdraw=" + canWithdraw +
                ", canSaveAmount=" + canSaveAmount +
                ", interest=" + interest +
                ", interestExpected=" + interestExpected +
                ", canWithdrawWatingTime=" + canWithdrawWatingTime +
                ", canSave=" + canSave +
                ", canSaveRemainTime=" + canSaveRemainTime +
                '}';
    }
}
