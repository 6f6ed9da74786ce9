/*
 * Titled group of gift cards; both getters return the fields themselves, not copies.
 */
package gift.wallet.views.holders;

import java.util.List;

public class RewardSection {
    public String          title;
    public List<GiftCard>  items;

    public String getTitle() {
        return title;
    }

    public List<GiftCard> getItems() {
        return items;
    }

}
