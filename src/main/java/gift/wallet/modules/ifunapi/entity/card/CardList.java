/*
 * A titled group of CardItem entries, with display colours, a type and a pay channel, parsed from
 * JSON. Each colour is stored as the raw string sent.
 */
package gift.wallet.modules.ifunapi.entity.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardList {
    /**
     * The field name is spelled as declared, while the JSON key it maps is background_color.
     */
    @SerializedName("background_color")
    public String backgroudColor;
    /**
     * Has no initializer, so unlike SurveyTask's list it is null when card_item_list is absent.
     * Check for null before iterating.
     */
    @SerializedName("card_item_list")
    public List<CardItem> cardItemList;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("banner_color")
    public String bannerColor;
    @SerializedName("pay_channel")
    public String payChannel;
    @SerializedName("title_color")
    public String titleColor;

    @Override
    public String toString() {
        return "CardList{" +
                "backgroudColor='" + backgroudColor + '\'' +
                ", cardItemList=" + cardItemList +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", bannerColor='" + bannerColor + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", titleColor='" + titleColor + '\'' +
                '}';
    }
}
