/*
 * Wraps the gallery header layout and caches its head image, back text, two layouts and the
 * RecyclerView inside it. It builds on ContextualView, not on a RecyclerView holder. Lookups are
 * relative to the view passed in, so that view must contain all five ids, or the fields stay null.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gift.wallet.R;

public class GalleryHeaderViewHolder extends ContextualView{
    public RecyclerView recyclerView;
    public LinearLayout headLayout = null;
    public ImageView headImage = null;
    public LinearLayout stuffBelowLayout = null;
    public TextView backText = null;

    public GalleryHeaderViewHolder(Context context, View view) {
        super(context, view);
        initViews();
    }

    private void initViews() {
        headLayout = findView(R.id.reward_goal_gallery_head);
        headImage = findView(R.id.activiyt_reward_goal_gallery_iv);
        stuffBelowLayout = findView(R.id.reward_goal_gallery_stuff_below_iv);
        backText = findView(R.id.activiyt_reward_goal_gallery_back_tv);
        recyclerView = findView(R.id.id_recyclerview);


    }
}
