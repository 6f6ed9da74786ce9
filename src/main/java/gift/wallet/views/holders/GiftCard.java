package gift.wallet.views.holders;

import java.io.Serializable;

/**
 * One gift card of a reward section: built by RewardFragment, shown by GiftCardAdapter and passed
 * to OrderGiftActivity as the "KEY_GIFTCARD_LIST_BEAN" extra.
 */
public class GiftCard implements Serializable {
    public String title;
    public String type;
    public String backgroundColor;
    public String maskColor;
    public String textColor;
    public String buttonText;
    public String itemId;
    public String country;
    public String coverUrl;
    public int    iconResId;

    public String getTitleColor() {
        return textColor;
    }
}
