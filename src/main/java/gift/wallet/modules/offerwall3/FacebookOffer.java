package gift.wallet.modules.offerwall3;

import gift.wallet.modules.offerwall2.OfferWallManager;

/**
 * The Facebook native entry of the offer list. Like AdMobBanner it only tags the entry: the native
 * ad itself is loaded and laid out by the screen that shows it.
 */
public class FacebookOffer extends BasicOfferWallHelper {
    @Override
    public void initSdk() {

    }

    @Override
    public void show() {

    }

    @Override
    public void cleanup() {
    }

    @Override
    public void assignType() {
        this.offerWallType = OfferWallManager.NetworkType.FACEBOOK;
    }
}
