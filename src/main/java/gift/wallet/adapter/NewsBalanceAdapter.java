/*
 * RecyclerView adapter for balance changes: each row shows an ItemInfo's time, message, icon and
 * change amount, with an explicit plus sign on gains.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.views.holders.BalanceViewHolder;
import gift.wallet.views.holders.ItemInfo;

import java.util.List;

public class NewsBalanceAdapter extends RecyclerView.Adapter<BalanceViewHolder> {

    private List<ItemInfo> items;
    private Context context;

    public NewsBalanceAdapter(List<ItemInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.layout_news_balance_item, null);
        return new BalanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int position) {
        ItemInfo item = items.get(position);
        holder.timeText.setText(item.time);
        holder.messageText.setText(item.message);
        holder.icon.setImageResource(item.iconRes);
        // Only positive changes get a leading '+', e.g. 5 shows as "+5". Zero shows as "0", and
        // negatives keep their own minus, e.g. "-3".
        if (item.change > 0) {
            holder.changeText.setText(String.valueOf("+" + item.change));
        } else {
            holder.changeText.setText(String.valueOf(item.change));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
