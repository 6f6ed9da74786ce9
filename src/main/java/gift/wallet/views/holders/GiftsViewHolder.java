/*
 * Caches the views of one gift entry row (title, date, status, picture, action button and
 * enclosing card) for reuse across binds. All six are looked up once in the constructor, and each
 * is null if the layout has no such id.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class GiftsViewHolder extends RecyclerView.ViewHolder {

    public TextView  title;
    public TextView  date;
    public TextView  status;
    public CardView  container;
    public ImageView pic;
    public Button    actionButton;

    public GiftsViewHolder(View itemView, int viewType) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.gifts_title_tv);
        date = (TextView) itemView.findViewById(R.id.gifts_date_tv);
        status = (TextView) itemView.findViewById(R.id.gifts_status_tv);
        pic = (ImageView) itemView.findViewById(R.id.gifts_pic);
        actionButton = (Button) itemView.findViewById(R.id.gifts_action_btn);
        container = (CardView) itemView.findViewById(R.id.gifts_container_cv);
    }
}
