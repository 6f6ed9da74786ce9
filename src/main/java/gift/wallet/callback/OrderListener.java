/*
 * Receives five order-related events from the offer wall, each passed the helper it concerns so
 * the listener can act on that offer.
 */
package gift.wallet.callback;

import gift.wallet.modules.offerwall3.BasicOfferWallHelper;

public interface OrderListener {
    void onOrderEvent(BasicOfferWallHelper helper);
    void onErrorReport(BasicOfferWallHelper helper);
    void onRegisterProblem(BasicOfferWallHelper helper);
    void onOrderRemind(BasicOfferWallHelper helper);
    void onOrderRefused(BasicOfferWallHelper helper);
}
