/*
 * Shows a RecyclerView list of GiftItem rows, all using one layout. Binding copies each item's
 * title, date, picture, status and action text onto the row, and a tap opens GiftDetailActivity
 * with that item as the "MY_GIFTS_BEAN" extra.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.activities.GiftDetailActivity;
import gift.wallet.views.holders.GiftItem;
import gift.wallet.views.holders.GiftsViewHolder;

import java.util.List;

public class GiftAdapter extends
		RecyclerView.Adapter<GiftsViewHolder> {

	private List<GiftItem> gifts;
	private Context context;

	@Override 
	public int getItemViewType(final int position) {
		// Every row has view type 0, so any recycled holder can be bound to any position.
		return 0;
	}

	@Override
	public void onBindViewHolder(final GiftsViewHolder holder, final int position) {
		bindHolder(holder, position);
	}

	@Override
	public GiftsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * The list is kept by reference, so the caller must notify the adapter after changing it.
	 */
	public GiftAdapter(final List<GiftItem> gifts, final Context context) {
		this.gifts = gifts;
		this.context = context;
	}

	public GiftsViewHolder createHolder(final ViewGroup parent, final int viewType) {

		View view = null;

		// With a null root, the layout params of the XML root are not applied to the inflated row.
		view = View.inflate(context, R.layout.layout_news_gifts_item, null);

		GiftsViewHolder gHlder = new GiftsViewHolder(view,viewType);


		return gHlder;
	}


	public void bindHolder(final GiftsViewHolder holder, final int position) {
		// The item is captured final at bind time, so a tap sends the item this holder was last
		// bound to.
		final GiftItem item = gifts.get(position);

		holder.title.setText(item.title);
		holder.date.setText(item.date);
		holder.pic.setImageResource(item.imageResId);
		holder.status.setText(item.status);
		
		holder.actionButton.setText(item.actionText);
		
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, GiftDetailActivity.class);

				// This putExtra overload only compiles if GiftItem is Serializable or Parcelable,
				// and the detail screen reads it under the same key.
				intent.putExtra("MY_GIFTS_BEAN",item);

				context.startActivity(intent);

			}
		});
	}

	@Override
	public int getItemCount() {
		return gifts.size();
	}
}
