/*
 * Describes an offer ad together with device and user identifiers, shaped for JSON by the
 * annotated key names. The copying constructor takes the ad fields from an OfferQuestBean and
 * reads the device identifiers and stored user id at the moment of construction. The empty
 * constructor leaves every field at its default, for callers or Gson to fill.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.user.UserPreferences;

public class OfferQuestAdInfo {

    /**
     * Key spellings mix camelCase and snake_case, so each annotation must stay exactly as written
     * for the JSON keys to match.
     */
    @SerializedName("appId")
    public String appId;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("ad_title")
    public String adTitle;

    @SerializedName("rank")
    public float rank;

    @SerializedName("androidId")
    public String androidId;

    @SerializedName("googleAdvertiseId")
    public String googleAdvertiseId;

    @SerializedName("source")
    public String source;

    /**
     * The Java name offerId serializes under the key id.
     */
    @SerializedName("id")
    public String offerId;

    @SerializedName("imei")
    public String imei;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("mac_address")
    public String macAddress;

    @SerializedName("serial_number")
    public String serialNumber;

    public OfferQuestAdInfo() {
    }

    public OfferQuestAdInfo(OfferQuestBean offerQuestBean) {
        this.appId = offerQuestBean.appId;
        this.iconUrl = offerQuestBean.iconUrl;
        // The bean's names differ: pictureUrl becomes the cover URL and appName becomes the ad
        // title.
        this.coverUrl = offerQuestBean.pictureUrl;
        this.adTitle = offerQuestBean.appName;
        this.rank = offerQuestBean.rank;
        this.androidId = DeviceInfo2.getAndroidId();
        this.googleAdvertiseId = DeviceInfo2.getAdvertisingId();
        this.source = offerQuestBean.source;
        this.offerId = offerQuestBean.id;
        // The imei key is filled from DeviceInfo2.getDeviceToken() and not from an IMEI getter.
        this.imei = DeviceInfo2.getDeviceToken();
        this.userId = UserPreferences.getInstance().getUserId();
        this.macAddress = DeviceInfo2.getMacAddress2();
        this.serialNumber = DeviceInfo2.getSerialNumber();
    }
}
