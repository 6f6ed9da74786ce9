/*
 * Callback with a single no-argument completion notice.
 */
package gift.wallet.modules.offerquest;

public interface OfferQuestCallback {
    public void onComplete();
}
