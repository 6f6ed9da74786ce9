/*
 * Gson model for the identifiers and keys nested under configs in an offer wall entry. Every field
 * is a String mapped by its SerializedName, so any key the server omits is null. toString prints
 * all of them, including the app_secret and app_security_token values.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class OfferWallSettings {

    @SerializedName("app_id")
    public String appId;
    @SerializedName("app_key")
    public String appKey;
    @SerializedName("unit_id")
    public String unitId;
    @SerializedName("placement_id")
    public String placementId;
    @SerializedName("zone_id")
    public String zoneId;
    @SerializedName("store")
    public String store;
    @SerializedName("app_secret")
    public String appSecret;
    @SerializedName("sdk_key")
    public String sdkKey;
    @SerializedName("app_security_token")
    public String appSecurityToken;
    @SerializedName("app_hash")
    public String appHash;
    @SerializedName("event_name")
    public String eventName;
    @SerializedName("integration_code")
    public String integrationCode;



    /**
     * Output order differs from declaration order, with appHash first. All twelve fields appear,
     * and null values print as null.
     */
    @Override
    public String toString() {
        return "RCOfferWallConfig{" +
                "appHash='" + appHash + '\'' +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", unitId='" + unitId + '\'' +
                ", placementId='" + placementId + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", store='" + store + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", sdkKey='" + sdkKey + '\'' +
                ", appSecurityToken='" + appSecurityToken + '\'' +
                ", eventName='" + eventName + '\'' +
                ", integrationCode='" + integrationCode + '\'' +
                '}';
    }
}
