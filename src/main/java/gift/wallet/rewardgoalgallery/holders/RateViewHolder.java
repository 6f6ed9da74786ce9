/*
 * Shows a rate-us image in a list item. Tapping the image opens the rate-us dialog through
 * DialogFactory. Tapping elsewhere on the item logs an analytics click.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.views.DialogFactory;

public class RateViewHolder extends RecyclerViewHolder {
    private ImageView rateUsImage = null;



    public RateViewHolder(Context context, View view) {
        super(context, view);
        initViews();

    }

    public void initViews(){
        rateUsImage = (ImageView) findView(R.id.reward_goal_gallery_rateus);
        // The image's own listener takes its taps. Those taps open the dialog without logging the
        // root's analytics event, because the root listener never sees them.
        rateUsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.getInstance()
                        .createDialog(context,
                                DialogFactory.DialogType.NewRateUsDialog);
            }
        });


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("RewardGoalGalleryActivity","click","RateViewHolder");

            }
        });

    }



}
