/*
 * Fills a big download-style card with a loaded native ad, following the show flags of its config.
 * It then makes the card clickable, records an impression and logs an analytics event. renderEmpty
 * is the entry point the base class calls once an ad is stored, and it renders through runOnUi.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.content.Context;
import android.view.View;

import gift.wallet.R;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.rewardgoalgallery.holders.DownloadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BigCardAdHandler extends BaseAdHandler {

    private DownloadViewHolder cardView = null;

    public BigCardAdHandler(DownloadViewHolder item, Context c,NativeAdsConfig i) {
        super(c, i);
        this.cardView = item;
    }

    @Override
    void renderAd() {
        String title;

        // A hidden title uses INVISIBLE so the layout keeps its space, unlike the description
        // below, which uses GONE and collapses.
        if (this.adItem.showTitle) {
            title = this.adData.getTitle();
            this.cardView.downloadAdPrief.setText(title);
            this.cardView.downloadAdPrief.setVisibility(View.VISIBLE);
        } else {
            this.cardView.downloadAdPrief.setVisibility(View.INVISIBLE);
        }

        if (this.adItem.showIcon) {
            this.adData.loadCover(cardView.downloadAdPic);
            this.adData.loadIcon(cardView.downloadAdIcon);
            this.cardView.downloadAdPic.setVisibility(View.VISIBLE);
            this.cardView.downloadAdIcon.setVisibility(View.VISIBLE);
        } else {
            this.cardView.downloadAdPic.setVisibility(View.INVISIBLE);
            this.cardView.downloadAdIcon.setVisibility(View.INVISIBLE);
        }

        if (this.adItem.showDesc) {
            this.cardView.downloadAdInfo.setText(this.adData.getDescription());
            this.cardView.downloadAdInfo.setVisibility(View.VISIBLE);
        } else {
            this.cardView.downloadAdInfo.setVisibility(View.GONE);
        }

        String actionButtonText = this.adData.getCallToAction();
        // Without an ad-supplied call to action the button falls back to the install string.
        if (actionButtonText == null) {
            actionButtonText = this.context.getString(R.string.install);
        }
        this.cardView.downloadButton.setText(actionButtonText);

        View adChoicesView = this.adData.getAdChoicesView();
        // The ad choices view, when the ad supplies one, is added into the container, which is
        // otherwise hidden.
        if (adChoicesView != null) {
            this.cardView.adChoicesContainer.addView(adChoicesView);
            this.cardView.adChoicesContainer.setVisibility(View.VISIBLE);
        } else {
            this.cardView.adChoicesContainer.setVisibility(View.INVISIBLE);
        }

        // These five views, together with the root passed below, are registered as the ad's click
        // targets.
        List<View> actionViews = new ArrayList<>();
        actionViews.add(this.cardView.downloadAdPrief);
        actionViews.add(this.cardView.downloadAdPic);
        actionViews.add(this.cardView.downloadAdIcon);
        actionViews.add(this.cardView.downloadAdInfo);
        actionViews.add(this.cardView.downloadButton);

        this.cardView.getRootView().setVisibility(View.VISIBLE);
        adData.registerClickViews(cardView.getRootView(), actionViews);
        adData.trackImpression();
        if (adData != null) {
            // A missing ad name is logged as the text NULL.
            if (adData.name == null) {
                Analytics.logEvent("galleryAdShow", "hadDownload", "NULL");
            } else {
                Analytics.logEvent("galleryAdShow", "hadDownload", adData.name);
            }
        }
    }

    @Override
    void renderEmpty() {
        if (this.cardView != null) {
            runOnUi();
        }
    }
}
