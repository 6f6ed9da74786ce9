/*
 * Mutable reward-list entry tying an offer wall provider to a title, subtitle, image URL and coin
 * count.
 */
package gift.wallet.views.holders;

import gift.wallet.modules.offerwall.OfferWallManager.OfferWallProvider;

public class RewardItem {
    public OfferWallProvider game;
    /**
     * Items start enabled and unselected unless the caller changes them.
     */
    public boolean           enabled = true;
    public boolean           selected;
    public int               position;

    public String title;
    public String subtitle;
    public String imageUrl;
    public int coins;
}
