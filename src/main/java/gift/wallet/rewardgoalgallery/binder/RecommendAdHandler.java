/*
 * Shows one native ad in a single cell of a recommend list, following the title and icon flags of
 * its config. It loads like the big card handler: the base class stores the ad, and renderEmpty
 * routes to renderAd on the UI thread.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.content.Context;
import android.view.View;

import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.rewardgoalgallery.holders.RecommendViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdHandler extends BaseAdHandler {

    private RecommendViewHolder.RecommendCell recommendView = null;

    public RecommendAdHandler(RecommendViewHolder.RecommendCell item, Context c, NativeAdsConfig i) {
        super(c, i);
        this.recommendView = item;
    }

    @Override
    void renderAd() {
        if (this.adItem.showTitle) {
            String title = this.adData.getTitle();
            this.recommendView.title.setText(title);
            this.recommendView.title.setVisibility(View.VISIBLE);
        } else {
            this.recommendView.title.setVisibility(View.INVISIBLE);
        }

        String actionButtonText = this.adData.getCallToAction();

        // The fallback here is the call-to-action text from the config rather than a string
        // resource.
        if (actionButtonText == null) {
            actionButtonText = this.adItem.callToAction;
        }

        this.recommendView.callAction.setText(actionButtonText);

        if (this.adItem.showIcon) {
            this.adData.loadIcon(this.recommendView.pic);
            this.recommendView.pic.setVisibility(View.VISIBLE);
        } else {
            this.recommendView.pic.setVisibility(View.INVISIBLE);
        }

        View adChoicesView = this.adData.getAdChoicesView();

        // The cell's choices layout shows the ad choices view when the ad supplies one and is
        // hidden otherwise.
        if (adChoicesView != null) {
            this.recommendView.choicesLayout.addView(adChoicesView);
            this.recommendView.choicesLayout.setVisibility(View.VISIBLE);
        } else {
            this.recommendView.choicesLayout.setVisibility(View.INVISIBLE);
        }

        // Title, button and picture become the click targets inside the cell view.
        List<View> actionViews = new ArrayList<>();

        actionViews.add(this.recommendView.title);
        actionViews.add(this.recommendView.callAction);
        actionViews.add(this.recommendView.pic);

        this.recommendView.getCellView().setVisibility(View.VISIBLE);
        adData.registerClickViews(recommendView.getCellView(), actionViews);
        adData.trackImpression();
        if (adData != null) {
            // Logged under the recommend label, with NULL for an unnamed ad.
            if (adData.name == null) {
                Analytics.logEvent("galleryAdShow", "recommend", "NULL");
            } else {
                Analytics.logEvent("galleryAdShow", "recommend", adData.name);
            }
        }
    }

    @Override
    void renderEmpty() {
        if (this.recommendView != null) {
            runOnUi();
        }
    }
}
