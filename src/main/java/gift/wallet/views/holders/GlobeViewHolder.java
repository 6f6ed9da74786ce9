/*
 * Caches the message, time and picture views of one globe feed row so they are looked up once per
 * holder rather than on every bind.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class GlobeViewHolder extends RecyclerView.ViewHolder {


    public GlobeViewHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.globe_message_tv);
        timeText = (TextView) itemView.findViewById(R.id.globe_time_tv);
        icon = (ImageView) itemView.findViewById(R.id.globe_pic);
    }

    public TextView  messageText;
    public TextView  timeText;
    public ImageView icon;



}
