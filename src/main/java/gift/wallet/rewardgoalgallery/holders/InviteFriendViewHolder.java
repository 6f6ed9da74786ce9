/*
 * Turns a list item into a link to the invite-friend screen. Tapping either of two layouts logs an
 * analytics click and starts InviteFriendActivity from the holder's context.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import gift.wallet.R;
import gift.wallet.activities.InviteFriendActivity;
import gift.wallet.modules.analytics.Analytics;

public class InviteFriendViewHolder extends RecyclerViewHolder implements View.OnClickListener {

    private LinearLayout inviteFriendLayout = null;
    private LinearLayout inviteFriendCardView = null;

    public InviteFriendViewHolder(Context context, View view) {
        super(context, view);
        initViews();
    }

    public void initViews() {
        inviteFriendLayout = findView(R.id.reward_goal_gallery_invite_friend);
        inviteFriendCardView = findView(R.id.invite_friends_cardview_ll);
        // Both layouts share this holder as their listener, and onClick ignores which view was
        // tapped, so the two behave the same. Each lookup must succeed: a missing id gives null,
        // and setOnClickListener would then throw.
        inviteFriendLayout.setOnClickListener(this);
        inviteFriendCardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e("InviteFriendViewHolder","initView");
        Analytics.logEvent("RewardGoalGalleryActivity","click","InviteFriendViewHolder");
        Intent intent = new Intent(context, InviteFriendActivity.class);
        context.startActivity(intent);

    }
}
