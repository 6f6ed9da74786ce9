package gift.wallet.modules.bombclick.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.user.UserPreferences;

import java.util.Locale;

/**
 * All fields are captured once, in the constructor. Serializing the object later does not refresh
 * them.
 */
public class BombClickRequest {

    public BombClickRequest() {
        FullyUserInfo fullyUserInfo = UserPreferences.getInstance().getUserInfo();
        // With no stored user info, userId stays null.
        if (fullyUserInfo != null) {
            userId = fullyUserInfo.userId;
        }
        osVersion = DeviceInfo2.getAndroidVersion();
        timeZone = DeviceInfo2.getTimeZoneId();
        countryCode = DeviceInfo2.getCountryCode();
        carrier = DeviceInfo2.getCarrierName();
        idfa = DeviceInfo2.getAdvertisingId();
        // mccmnc has no SerializedName, so its JSON key is the field name itself.
        mccmnc = DeviceInfo2.getCarrierCode();
        // Language code only, with no region, e.g. "en" for an en_US locale.
        language = Locale.getDefault().getLanguage();
        isVpn = DeviceInfo2.isVpnConnected();
    }

    // 用户ID
    @SerializedName("user_id")
    public String userId;

    // Android系统版本
    @SerializedName("osversion")
    public String osVersion;

    // 时区
    @SerializedName("timezone")
    public String timeZone;

    // 国家地区码
    @SerializedName("countrycode")
    public String countryCode;

    // 运营商
    @SerializedName("carrier")
    public String carrier;

    // 用户设备ID
    @SerializedName("idfa")
    public String idfa;

    // 运营商码
    public String mccmnc;

    // 系统语言
    @SerializedName("language")
    public String language;

    // 是否开启vpn
    @SerializedName("is_vpn")
    public boolean isVpn;
}
