/*
 * A process-wide single instance that owns one OfferQuestController and passes calls on to it. The
 * controller is created on the first loadOffers, so until then the other methods do nothing or
 * return an empty list or null.
 */
package gift.wallet.modules.offerquest;

import android.content.Context;

import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;

import java.util.ArrayList;
import java.util.List;

public class OfferQuestManager2 {
    private static OfferQuestManager2 instance = null;
    private OfferQuestController controller = null;

    /**
     * SingletonHolder's static field is created when the holder class is first used, and the copy
     * here only caches that one object.
     */
    public static OfferQuestManager2 getInstance() {
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    static class SingletonHolder {
        static OfferQuestManager2 instance = new OfferQuestManager2();
    }

    private OfferQuestManager2() {
    }

    public void loadOffers(final Context context, final OfferQuestCallback callback) {
        // Created once and reused, so later loads replace the offers in the same controller.
        if (controller == null) {
            controller = new OfferQuestController();
        }
        controller.loadOffers(context, callback);
    }

    public List<OfferQuestBean> getOffers() {
        return controller != null ? controller.getOffers() : new ArrayList<OfferQuestBean>();
    }

    public void openOffer(final Context context, final OfferQuestBean bean) {
        if (controller != null) {
            controller.openOffer(context, bean);
        }
    }

    public void claimReward(final OfferQuestBean offer) {
        if (controller != null) {
            controller.claimReward(offer);
        }
    }

    public OfferQuestBean findOffer(String appId) {
        return controller != null ? controller.findOffer(appId) : null;
    }

    /**
     * Returns null until loadOffers has been called.
     */
    public OfferQuestController getController() {
        return controller;
    }

    public void setOffers(List<OfferQuestBean> offers) {
        if (controller != null) {
            controller.setOffers(offers);
        }
    }
}
