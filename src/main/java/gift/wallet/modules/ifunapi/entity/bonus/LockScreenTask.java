/*
 * Bonus task reading the JSON activate key as an int into activateCode. Its toString wraps that
 * number in quotes.
 */
package gift.wallet.modules.ifunapi.entity.bonus;

import com.google.gson.annotations.SerializedName;

public class LockScreenTask extends BasicTask {
    @SerializedName("activate")
    public int activateCode;

    @Override
    public String toString() {
        return "LockScreenTask{" +
                "activateCode='" + activateCode + '\'' +
                '}';
    }
}
