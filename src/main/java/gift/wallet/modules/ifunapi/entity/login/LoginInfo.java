/*
 * Gson-mapped set of string fields describing the client's device, carrier and network at login.
 * Every value stays as the raw string from the payload, so no format or range is checked here, and
 * a missing key leaves its field null.
 */
package gift.wallet.modules.ifunapi.entity.login;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("carrier")
    public String carrier;

    @SerializedName("device_model")
    public String deviceModel;

    @SerializedName("data")
    public String data;

    @SerializedName("os_TypeVersion")
    public String osTypeVersion;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("network_type")
    public String networkType;

    /**
     * country_code is kept unparsed; nothing here enforces its length or case.
     */
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("network_config")
    public String networkConfig;

    /**
     * Each value is wrapped in single quotes, so a missing field prints as 'null'.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "carrier='" + carrier + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", data='" + data + '\'' +
                ", osTypeVersion='" + osTypeVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", networkType='" + networkType + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", networkConfig='" + networkConfig + '\'' +
                '}';
    }
}
