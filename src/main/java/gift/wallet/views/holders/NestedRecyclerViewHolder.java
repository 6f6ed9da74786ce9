/*
 * Row holder for a titled section that hosts its own inner RecyclerView, so the inner list can be
 * set up on each bind without another lookup.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;

public class NestedRecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public TextView     title;

    public NestedRecyclerViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.fragment_reward_cardview_rv);
        title = (TextView) itemView.findViewById(R.id.fragment_reward_cardview_tv);
    }
}
