/*
 * Adds a country code and an SKU, serialized as country_code and sku, to the inherited action.
 */
package gift.wallet.modules.ifunapi.request;

import com.google.gson.annotations.SerializedName;

public class RedeemRequest extends BaseRequest {

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("sku")
    public String sku;

    @Override
    public String toString() {
        return "RedeemReqeust{" +
                "countryCode='" + countryCode + "" +
                sku + '\'' +
                '}';
    }
}
