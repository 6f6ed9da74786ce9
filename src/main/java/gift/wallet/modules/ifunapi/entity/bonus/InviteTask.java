/*
 * Bonus task adding a referral code string. Its toString prints only that code and leaves out the
 * inherited type.
 */
package gift.wallet.modules.ifunapi.entity.bonus;

import com.google.gson.annotations.SerializedName;

public class InviteTask extends BasicTask {
    @SerializedName("referral_code")
    public String referralCode;

    @Override
    public String toString() {
        return "InviteTask{" +
                "referralCode='" + referralCode + '\'' +
                '}';
    }
}
