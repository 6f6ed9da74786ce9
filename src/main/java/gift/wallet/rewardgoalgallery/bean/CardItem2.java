package gift.wallet.rewardgoalgallery.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 卡片数据
 */

public class CardItem2 {
    /**
     * 卡片类型 字段名
     */
    @SerializedName("card_type")
    public String cardType;
    /**
     * 卡片顺序 字段名
     */
    @SerializedName("card_order")
    public int cardOrder;
}
