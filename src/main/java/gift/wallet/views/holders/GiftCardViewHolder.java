/*
 * Binds the six views of one gift card tile in a reward list: card, image, title, button,
 * background layout and a tip mask overlay. Each lookup happens once in the constructor, so an
 * adapter can restyle the tile on every bind without searching again.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;

public class GiftCardViewHolder extends RecyclerView.ViewHolder {
    public CardView       cardView;
    public ImageView      image;
    public TextView       title;
    public Button         button;
    public RelativeLayout background;
    public View           tipMask;

    public GiftCardViewHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.fragment_reward_giftcard_cardview);
        image = (ImageView) itemView.findViewById(R.id.fragment_reward_gift_card_iv);
        title = (TextView) itemView.findViewById(R.id.fragment_reward_gift_card_tv);
        button = (Button) itemView.findViewById(R.id.fragment_reward_gift_card_btn);
        background = (RelativeLayout) itemView.findViewById(R.id.fragment_reward_gift_card_bg);
        // The tip mask is kept as a plain View, so whatever view type the layout uses for this id
        // is accepted without a cast.
        tipMask = itemView.findViewById(R.id.fragment_reward_gift_card_tip_mask);
    }
}
