/*
 * Holds two strings that Gson fills from the keys country_list and display_cards_type_list; each
 * stays null when its key is missing, and toString prints both in quotes.
 */
package gift.wallet.modules.ifunapi.entity.rconfig;

import com.google.gson.annotations.SerializedName;

public class CardsConfig {

    @SerializedName("country_list")
    public String countryList;

    @SerializedName("display_cards_type_list")
    public String displayCardsTypeList;

    @Override
    public String toString() {
        return "CardsConfig{" +
                "countryList='" + countryList + '\'' +
                ", displayCardsTypeList='" + displayCardsTypeList + '\'' +
                '}';
    }
}
