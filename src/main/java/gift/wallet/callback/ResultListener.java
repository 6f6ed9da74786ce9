/*
 * Delivers the offer-wall provider once the awaited operation completes.
 */
package gift.wallet.callback;

import gift.wallet.modules.offerwall.OfferWallManager.OfferWallProvider;

public interface ResultListener {
    void onCompleted(OfferWallProvider result);
}
