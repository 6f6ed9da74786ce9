/*
 * RecyclerView adapter that copies each GlobeItem's time, message and icon resource into a row
 * inflated from layout_news_globe_item.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.views.holders.GlobeItem;
import gift.wallet.views.holders.GlobeViewHolder;

import java.util.List;

public class NewsGlobeAdapter extends RecyclerView.Adapter<GlobeViewHolder> {

    private List<GlobeItem> items;
    private Context context;

    public NewsGlobeAdapter(Context context, List<GlobeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GlobeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the row gets the
        // layout manager's defaults.
        View view = View.inflate(context, R.layout.layout_news_globe_item, null);
        return new GlobeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GlobeViewHolder holder, int position) {
        holder.timeText.setText(items.get(position).getTime());
        holder.messageText.setText(items.get(position).getMessage());
        holder.icon.setImageResource(items.get(position).getIconRes());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
