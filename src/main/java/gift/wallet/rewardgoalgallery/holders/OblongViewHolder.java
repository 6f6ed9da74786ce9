/*
 * Caches the views of an oblong ad list item: an image, two texts, and an offer layout with its
 * text. It logs an analytics click when the item's root is tapped.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;

public class OblongViewHolder extends RecyclerViewHolder {
    public ImageView adLocationImage = null;
    public TextView adInfo = null;
    public TextView adPrief = null;
    public LinearLayout oblongOfferLayout = null;
    public TextView oblongOfferText = null;

    public OblongViewHolder(Context context,View view) {
        super(context,view);
        initViews();
    }

    public void initViews() {
        adLocationImage = findView(R.id.ad_location_iv);
        adInfo = findView(R.id.ad_info);
        adPrief = findView(R.id.ad_prief);
        oblongOfferLayout = findView(R.id.reward_goal_grallery_oblong_offer_ll);
        oblongOfferText = findView(R.id.reward_goal_grallery_oblong_offer_tv);
        // Only the root gets a listener. Taps reach it unless a child view sets its own click
        // listener and consumes them. The listener only logs and starts nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("RewardGoalGalleryActivity","click","OblongViewHolder");

            }
        });


    }
}
