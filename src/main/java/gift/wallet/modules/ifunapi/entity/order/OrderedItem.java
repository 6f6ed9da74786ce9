/*
 * Gson-mapped description of an ordered item. Every field is a string, including price and worth,
 * so callers must parse any numeric value themselves. toString prints each field under its Java
 * name.
 */
package gift.wallet.modules.ifunapi.entity.order;

import com.google.gson.annotations.SerializedName;

public class OrderedItem {

    @SerializedName("app_type")
    public String appType;

    @SerializedName("filter_key")
    public String filterKey;

    @SerializedName("sku")
    public String sku;

    @SerializedName("card_version")
    public String cardVersion;

    @SerializedName("name")
    public String name;

    @SerializedName("district")
    public String district;

    @SerializedName("country")
    public String country;

    @SerializedName("price")
    public String price;

    @SerializedName("device")
    public String device;

    /**
     * The JSON key "type" is stored in the field named steam; code needing the item's type reads
     * this field.
     */
    @SerializedName("type")
    public String steam;

    /**
     * worth and price arrive as text, and nothing here checks that they are numeric.
     */
    @SerializedName("worth")
    public String worth;

    /**
     * The value read from "type" appears in the output labelled steam.
     */
    @Override
    public String toString() {
        return "OrderedItem{" +
                "appType='" + appType + '\'' +
                ", filterKey='" + filterKey + '\'' +
                ", sku='" + sku + '\'' +
                ", cardVersion='" + cardVersion + '\'' +
                ", name='" + name + '\'' +
                ", district='" + district + '\'' +
                ", country='" + country + '\'' +
                ", price='" + price + '\'' +
                ", device='" + device + '\'' +
                ", steam='" + steam + '\'' +
                ", worth='" + worth + '\'' +
                '}';
    }
}
