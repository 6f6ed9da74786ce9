/*
 * Reports an offer install using five values supplied by the caller plus device identifiers read
 * from DeviceInfo2 at construction. toString prints only the five caller values, so the device
 * identifiers stay out of any logged text.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.device.DeviceInfo2;

public class OfferQuestInstallRequest {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("bundle_id")
    public String bundleId;

    @SerializedName("offer_id")
    public String offerId;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("install")
    public String install;

    @SerializedName("androidId")
    public String androidId;

    @SerializedName("googleAdvertiseId")
    public String googleAdvertiseId;

    @SerializedName("imei")
    public String imei;

    @SerializedName("mac_address")
    public String macAddress;

    @SerializedName("serial_number")
    public String serialNumber;

    /**
     * Unlike OfferQuestAdInfo, this constructor takes the user id as an argument instead of
     * reading it from UserPreferences; install is a free string chosen by the caller.
     */
    public OfferQuestInstallRequest(String userId, String bundleId, String offerId, String appName, String install) {
        this.userId = userId;
        this.bundleId = bundleId;
        this.offerId = offerId;
        this.appName = appName;
        this.install = install;
        this.androidId = DeviceInfo2.getAndroidId();
        this.googleAdvertiseId = DeviceInfo2.getAdvertisingId();
        // As in OfferQuestAdInfo, the imei key is filled from the device token getter.
        this.imei = DeviceInfo2.getDeviceToken();
        this.macAddress = DeviceInfo2.getMacAddress2();
        this.serialNumber = DeviceInfo2.getSerialNumber();
    }

    @Override
    public String toString() {
        return "OfferQuestInstallRequest{" +
                "userId='" + userId + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", offerId='" + offerId + '\'' +
                ", appName='" + appName + '\'' +
                ", install='" + install + '\'' +
                '}';
    }
}
