/*
 * Caches the four child views of one balance-history row (message, time, change amount and
 * picture) so an adapter can fill them on each bind without searching the layout again. Each view
 * is looked up once in the constructor and is null if the row layout lacks that id.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class BalanceViewHolder extends RecyclerView.ViewHolder {


    public BalanceViewHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.balance_message_tv);
        timeText = (TextView) itemView.findViewById(R.id.balance_time_tv);
        icon = (ImageView) itemView.findViewById(R.id.balance_pic);
        changeText = (TextView)itemView.findViewById(R.id.balance_change_tv);
    }

    public TextView  messageText;
    public TextView  timeText;
    public TextView  changeText;
    public ImageView icon;



}
