/*
 * Single-field JSON holder for a country code string, null when the key is absent.
 */
package gift.wallet.modules.ifunapi.entity.card;

import com.google.gson.annotations.SerializedName;

public class CardQueryInfo {
    @SerializedName("country_code")
    public String countryCode;

    @Override
    public String toString() {
        return "CardQueryInfo{" +
                "countryCode='" + countryCode + '\'' +
                '}';
    }
}
