/*
 * Builds the login payload that Gson serializes, gathering login, user and push-device details
 * plus a list of game ids. The static factory returns a filled instance; the plain constructor
 * creates only the nested objects, leaving their fields and gameIdList at defaults.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.entity.login.DeviceInfo;
import gift.wallet.modules.ifunapi.entity.login.LoginInfo;
import gift.wallet.modules.ifunapi.entity.user.SimpleUserInfo;

public class LoginRequest extends BaseRequest {

    @SerializedName("game_id_list")
    public String gameIdList;

    @SerializedName("login_info")
    public LoginInfo loginInfo = new LoginInfo();

    @SerializedName("user")
    public SimpleUserInfo user = new SimpleUserInfo();

    @SerializedName("device_info")
    public DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * Reads every value from DeviceInfo2 at call time, so two calls can differ when device state
     * such as VPN status or SSID changes in between.
     */
    public static LoginRequest create() {
        LoginRequest loginRequest = new LoginRequest();

        loginRequest.loginInfo.deviceModel = DeviceInfo2.getDeviceModel();
        loginRequest.loginInfo.carrier = DeviceInfo2.getCarrierName();
        loginRequest.loginInfo.data = DeviceInfo2.getBuildFingerprint();
        // The two values are joined with one space; an OS version "A" and Android version "B" give
        // "A B".
        loginRequest.loginInfo.osTypeVersion = DeviceInfo2.getOsVersion() + " " + DeviceInfo2.getAndroidVersion();
        loginRequest.loginInfo.deviceId = DeviceInfo2.getAndroidId();
        loginRequest.loginInfo.countryCode = DeviceInfo2.getCountryCode();
        loginRequest.loginInfo.networkConfig = DeviceInfo2.getVpnProxyStatus();

        loginRequest.user.name = DeviceInfo2.getAndroidId();
        loginRequest.user.email = DeviceInfo2.getAndroidId()+"@app.example";
        loginRequest.user.paypalEmail = DeviceInfo2.getAndroidId()+"@app.example";
        loginRequest.user.countryCode = DeviceInfo2.getCountryCode();
        loginRequest.user.timezone = DeviceInfo2.getTimeZoneOffsetHours();

        loginRequest.deviceInfo.messageName = "Push_Classic_Wallet_Android";
        loginRequest.deviceInfo.deviceModel = DeviceInfo2.getDeviceModel();
        // The advertising id is left null here, whereas OfferQuestAdInfo and
        // OfferQuestInstallRequest read it from DeviceInfo2.
        loginRequest.deviceInfo.advertiseId = null;
        loginRequest.deviceInfo.deviceId = DeviceInfo2.getAndroidId();
        loginRequest.deviceInfo.osTypeVersion = DeviceInfo2.getOsVersion() + " " + DeviceInfo2.getAndroidVersion();
        loginRequest.deviceInfo.data  = "";
        loginRequest.deviceInfo.serialNumber = DeviceInfo2.getSerialNumber();
        loginRequest.deviceInfo.id3 = DeviceInfo2.getSsid();
        // Rooted devices send YES; all other devices send an empty string rather than a negative
        // value.
        loginRequest.deviceInfo.needWuPower = DeviceInfo2.isRooted() ? "YES" : "";
        loginRequest.deviceInfo.localizedModel = DeviceInfo2.getProductName();
        loginRequest.deviceInfo.platform = "Android";

        // A comma-separated list with no spaces holding two game ids.
        loginRequest.gameIdList = "ClassicChestForTime,ClassicLuckySpin";
        return loginRequest;
    }
}
