/*
 * Gson-mapped order record: claim code, numeric status, price and timestamp, user and country
 * strings, an environment string, and the nested OrderedItem parsed from "item".
 */
package gift.wallet.modules.ifunapi.entity.order;

import com.google.gson.annotations.SerializedName;

public class Order {

    /**
     * The key "claimcode" maps to the field claim_code.
     */
    @SerializedName("claimcode")
    public String claim_code;

    /**
     * Status is a plain int, and no meaning is given to its values here.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("sku")
    public String sku;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("timestamp")
    public int timestamp;

    /**
     * Parsed as an int here, while OrderedItem.price is a string, so the two are read differently.
     */
    @SerializedName("price")
    public int price;

    @SerializedName("item")
    public OrderedItem orderedItem;

    @SerializedName("env")
    public String env;

    /**
     * The nested item prints through OrderedItem.toString.
     */
    @Override
    public String toString() {
        return "Order{" +
                "claim_code='" + claim_code + '\'' +
                ", status=" + status +
                ", sku='" + sku + '\'' +
                ", user_id='" + user_id + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", timestamp=" + timestamp +
                ", price=" + price +
                ", orderedItem=" + orderedItem +
                ", env='" + env + '\'' +
                '}';
    }
}
