/*
 * Offers five social share icons in a list item. The constructor creates a ShareHandler for the
 * context and then finds the icons. Every icon uses this holder as its listener. onClick picks the
 * share target from the tapped view's id, logs an invite event for most targets and asks the
 * handler to share. Taps outside the icons log a separate click event on the root.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.social.share.ShareManager.ShareTarget;
import gift.wallet.rewardgoalgallery.binder.ShareHandler;

public class ShareViewHolder extends RecyclerViewHolder implements View.OnClickListener {

    private ImageView shareRedditIcon = null;
    private ImageView shareFacebookIcon = null;
    private ImageView shareTwitterIcon = null;
    private ImageView shareGooglePlusIcon = null;
    private ImageView shareInstagramIcon = null;

    private ShareHandler shareHandler = null;

    public ShareViewHolder(Context context, View view) {
        super(context, view);
        shareHandler = new ShareHandler(context);
        initViews();
    }

    public void initViews() {
        shareRedditIcon = (ImageView) findView(R.id.reward_goal_share_reddit);
        shareFacebookIcon = (ImageView) findView(R.id.reward_goal_share_facebook);
        shareTwitterIcon = (ImageView) findView(R.id.reward_goal_share_twitter);
        shareGooglePlusIcon = (ImageView) findView(R.id.reward_goal_share_googleplus);
        shareInstagramIcon = (ImageView) findView(R.id.reward_goal_share_instagram);

        shareRedditIcon.setOnClickListener(this);
        shareFacebookIcon.setOnClickListener(this);
        shareTwitterIcon.setOnClickListener(this);
        shareGooglePlusIcon.setOnClickListener(this);
        shareInstagramIcon.setOnClickListener(this);

        // Icon taps go to the icons' own listener, so this one fires only for taps elsewhere on
        // the item.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("RewardGoalGalleryActivity","click","ShareViewHolder");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The reddit case shares without logging an analytics event, and an
        // id that matches no case does nothing. A switch on R.id values needs them to be
        // compile-time constants, as they are in an application module.
        switch (v.getId()) {
            case R.id.reward_goal_share_facebook:
                Analytics.logEvent("invite","social","facebook");
                shareHandler.share(ShareTarget.SHARE_TO_FACEBOOK);
                break;

            case R.id.reward_goal_share_googleplus:
                Analytics.logEvent("invite","social","googleplus");
                shareHandler.share(ShareTarget.SHARE_TO_GOOGLE_PLUS);
                break;

            case R.id.reward_goal_share_instagram:
                Analytics.logEvent("invite","social","instagram");
                shareHandler.share(ShareTarget.SHARE_TO_INSTAGRAM);
                break;

            case R.id.reward_goal_share_twitter:
                Analytics.logEvent("invite","social","twitter");
                shareHandler.share(ShareTarget.SHARE_TO_TWITTER);
                break;
            case R.id.reward_goal_share_reddit:
                shareHandler.share(ShareTarget.SHARE_TO_REDDIT);
                break;
        }
    }
}
