/*
 * Binds one offer wall entry, held as a RewardItem, to an oblong card: title, logo, subtitle and
 * the rate text built by the adapter. Clicks on the card root or on that text open the offer wall
 * of the entry's provider through OfferWallManager. The logo is found by matching the title
 * against localized offer wall names.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.content.Context;
import android.view.View;

import gift.wallet.R;
import gift.wallet.callback.OrderListener;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.offerwall3.BasicOfferWallHelper;
import gift.wallet.rewardgoalgallery.holders.OblongViewHolder;
import gift.wallet.views.holders.RewardItem;

public class OfferHandler extends RewardBase implements OrderListener {

    private OfferWallManager offerRepo;
    private OblongViewHolder offerView = null;
    private RewardItem offer = null;

    public OfferHandler(RewardItem offer, OfferWallManager repo, OblongViewHolder item, Context c) {
        super(c);
        this.offerView = item;
        this.offerRepo = repo;
        this.offer = offer;
    }

    public void bindOffer() {
        this.offerView.adPrief.setText(this.offer.title);

        // iconForTitle returns 0 when no name matches, and that case gets a default drawable
        // instead of a zero resource.
        if (0 == iconForTitle(this.offer.title)) {
            this.offerView.adLocationImage.setBackgroundResource(R.drawable.nativex);
        } else {
            this.offerView.adLocationImage.setBackgroundResource(iconForTitle(this.offer.title));
        }

        this.offerView.adInfo.setText(this.offer.subtitle);
        // Shows the rate text the adapter stored in imageUrl.
        this.offerView.oblongOfferText.setText(this.offer.imageUrl);

        // Both click targets make the same call, so the whole card and its rate text act as one
        // button.
        this.offerView.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOffer(offer.game);
            }
        });
        this.offerView.oblongOfferText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOffer(offer.game);
            }
        });
    }

    /**
     * All five OrderListener callbacks are empty, so order events reaching this handler have no
     * effect.
     */
    @Override
    public void onOrderEvent(BasicOfferWallHelper helper) {
    }

    @Override
    public void onOrderRefused(BasicOfferWallHelper helper) {
    }

    @Override
    public void onOrderRemind(BasicOfferWallHelper helper) {
    }

    @Override
    public void onErrorReport(BasicOfferWallHelper helper) {
    }

    @Override
    public void onRegisterProblem(BasicOfferWallHelper helper) {
    }

    private void openOffer(OfferWallManager.OfferWallProvider offerInfo) {
        // Without an OfferWallManager a click does nothing.
        if (this.offerRepo != null) {
            this.offerRepo.showOfferWall(offerInfo);
        }
    }

    // Logo of the offer wall named in the title, 0 when none matches
    private int iconForTitle(String title) {
        // Checks run in a fixed order and the first name contained in the title wins; a title
        // naming two walls gets the logo of the earlier check.
        if (title == null || title.isEmpty()) {
            return 0;
        } else if (title.contains(this.context.getString(R.string.offer_center_adxmi_title))) {
            return R.drawable.adxmi;
        } else if (title.contains(this.context.getString(R.string.offer_center_nativex_title))) {
            return R.drawable.nativex;
        } else if (title.contains(this.context.getString(R.string.offer_center_fyber_title))) {
            return R.drawable.fyber;
        } else if (title.contains(this.context.getString(R.string.offer_center_personaly_title))) {
            return R.drawable.personaly;
        } else if (title.contains(this.context.getString(R.string.offer_center_supersonic_title))) {
            return R.drawable.supersonic_logo;
        } else if (title.contains(this.context.getString(R.string.offer_center_trialpay_title))) {
            return R.drawable.trialpay;
        } else if (title.contains(this.context.getString(R.string.offer_center_kiip_title))) {
            return R.drawable.kiip;
        }

        return 0;
    }
}
