/*
 * Gson-mapped description of the client device, with every value held as a string and toString
 * listing them all. The keys device_model, data, os_TypeVersion and device_id match those in
 * LoginInfo, so one JSON object can fill the shared fields of either class.
 */
package gift.wallet.modules.ifunapi.entity.login;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("advertise_id")
    public String advertiseId;

    @SerializedName("message_name")
    public String messageName;

    @SerializedName("device_model")
    public String deviceModel;

    /**
     * Gson matches keys exactly, so the mixed casing of "os_TypeVersion", "SerialNumber" and
     * "needWuPower" must be kept as written.
     */
    @SerializedName("os_TypeVersion")
    public String osTypeVersion;

    @SerializedName("data")
    public String data;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("SerialNumber")
    public String serialNumber;

    @SerializedName("id_3")
    public String id3;

    /**
     * needWuPower is a string, not a boolean, so any check on it compares text.
     */
    @SerializedName("needWuPower")
    public String needWuPower;

    @SerializedName("localizedModel")
    public String localizedModel;

    @SerializedName("platform")
    public String platform;

    /**
     * The output includes identifiers such as deviceId and advertiseId, so anything that logs this
     * string records them too.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "advertiseId='" + advertiseId + '\'' +
                ", messageName='" + messageName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", osTypeVersion='" + osTypeVersion + '\'' +
                ", data='" + data + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", id3='" + id3 + '\'' +
                ", needWuPower='" + needWuPower + '\'' +
                ", localizedModel='" + localizedModel + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
