/*
 * Holds one OfferWallManager.OfferWallProvider from the offerwall package, passed in through the
 * constructor and kept in a public field.
 */
package gift.wallet.modules.result;

import gift.wallet.modules.offerwall.OfferWallManager;

public class Listener {

    public OfferWallManager.OfferWallProvider listener;

    public Listener(OfferWallManager.OfferWallProvider listener) {
        this.listener = listener;
    }
}
