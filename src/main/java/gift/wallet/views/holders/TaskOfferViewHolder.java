/*
 * Binds the six views of a task offer card: image, title, content, a sum text, the enclosing card
 * and a hot badge. All lookups happen once in the constructor, so per-offer binding only sets
 * values on these fields.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class TaskOfferViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView  title;
    public TextView  content;
    public TextView  sumText;
    public CardView  cardView;
    public TextView  hotBadge;

    public TaskOfferViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.fragment_task_offer_image);
        title = (TextView) itemView.findViewById(R.id.fragment_task_offer_title);
        content = (TextView) itemView.findViewById(R.id.fragment_task_offer_content);
        sumText = (TextView) itemView.findViewById(R.id.fragment_task_offer_sum_text);
        cardView = (CardView) itemView.findViewById(R.id.fragment_task_offer_cardview);
        // The badge is a TextView, so its label can be set per offer as well as its visibility.
        hotBadge = (TextView)itemView.findViewById(R.id.fragment_task_offer_hot_badge);
    }
}
