/*
 * One purchasable card entry from JSON, holding a cover link, sku, name, price and worth. Price
 * and worth are strings, so any comparison or arithmetic needs parsing first.
 */
package gift.wallet.modules.ifunapi.entity.card;

import com.google.gson.annotations.SerializedName;

public class CardItem {
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("sku")
    public String sku;
    @SerializedName("price")
    public String price;
    @SerializedName("worth")
    public String worth;
    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return "CardItem{" +
                "coverUrl='" + coverUrl + '\'' +
                ", sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", worth='" + worth + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
