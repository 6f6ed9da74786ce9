/*
 * Shows a vertical list of RewardSection rows, each with a title and a nested horizontal
 * RecyclerView of that section's GiftCard items. Every bind builds a new GiftCardAdapter for the
 * section. The cards and cardAdapter fields are overwritten on each bind, so they hold the last
 * bound section's data rather than any one row's.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.views.holders.GiftCard;
import gift.wallet.views.holders.NestedRecyclerViewHolder;
import gift.wallet.views.holders.RewardSection;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<NestedRecyclerViewHolder> {

	private List<RewardSection> rewards;
	private List<GiftCard> cards;
	private Context context;
	private GiftCardAdapter cardAdapter;

	@Override
	public void onBindViewHolder(final NestedRecyclerViewHolder holder, final int position) {
		bindHolder(holder, position);
	}

	@Override
	public NestedRecyclerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createHolder(parent, viewType);
	}

	public RewardAdapter(final Context context, final List<RewardSection> reward) {
		this.context = context;
		this.rewards = reward;
		// An empty list until the first bind replaces it with a section's items.
		this.cards = new ArrayList<>();
	}

	public NestedRecyclerViewHolder createHolder(final ViewGroup parent, final int viewType) {

		// No getItemViewType override exists, so every section uses RecyclerView's default type 0
		// and this single layout.
		View view = View.inflate(context, R.layout.layout_reward_card, null);
		NestedRecyclerViewHolder holder = new NestedRecyclerViewHolder(view);
		return holder;
	}

	public void bindHolder(final NestedRecyclerViewHolder holder, final int position) {

		cards = rewards.get(position).getItems();
		// A recycled holder gets a fresh adapter, so its nested list is fully replaced with the
		// new section's cards.
		cardAdapter = new GiftCardAdapter(context, cards);
		holder.title.setText(rewards.get(position).getTitle());

		// Horizontal and not reversed, so cards run left to right in list order.
		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		holder.recyclerView.setLayoutManager(manager);
		holder.recyclerView.setAdapter(cardAdapter);
	}

	@Override
	public int getItemCount() {
		return rewards.size();
	}
}
