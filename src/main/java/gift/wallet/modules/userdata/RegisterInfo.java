/*
 * Gson-mapped registration data: a day count and a registration time, read from the JSON keys
 * "calcdays" and "registertime".
 */
package gift.wallet.modules.userdata;

import com.google.gson.annotations.SerializedName;

public class RegisterInfo {
    @SerializedName("calcdays")
    public int calcDays;

    @SerializedName("registertime")
    public long registerTime;
}
