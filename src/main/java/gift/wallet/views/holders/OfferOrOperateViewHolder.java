/*
 * One holder class serving two row layouts: an offer card with image, title, content and coin
 * amount, or an operate card with image, title, content and a button. The constructor flag decides
 * which set is bound, and the other set's fields stay null. Code that fills the holder must
 * therefore use the same flag or row type that created it.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;

public class OfferOrOperateViewHolder extends RecyclerView.ViewHolder {

    public CardView offerCard;
    public ImageView offerImage;
    public TextView  offerTitle;
    public TextView  offerContent;
    public TextView  offerCoins;
    public ImageView coinsImage;

    public RelativeLayout operateLayout;
    /**
     * Belongs to the operate set despite lacking the operate prefix; it is null for offer rows.
     */
    public ImageView image;
    public TextView  operateTitle;
    public TextView  operateContent;
    public CardView  operateCard;
    public RelativeLayout operateButton = null;
    public TextView operateButtonText = null;

    public OfferOrOperateViewHolder(View itemView, boolean isOffer) {
        super(itemView);

        // Offer rows bind only the six offer views; any id missing from the offer layout leaves
        // its field null.
        if (isOffer) {
            offerCard = (CardView) itemView.findViewById(R.id.fragment_social_offer_cardview);
            offerImage = (ImageView) itemView.findViewById(R.id.fragment_social_offer_image);
            offerTitle = (TextView) itemView.findViewById(R.id.fragment_social_offer_title);
            offerContent = (TextView) itemView.findViewById(R.id.fragment_social_offer_content);
            offerCoins = (TextView) itemView.findViewById(R.id.fragment_social_offer_coins);
            coinsImage = (ImageView) itemView.findViewById(R.id.coins_image);
        } else {
            operateLayout = (RelativeLayout) itemView.findViewById(R.id.fragment_task_operate_rl);
            image = (ImageView) itemView.findViewById(R.id.fragment_task_operate_image);
            operateTitle = (TextView) itemView.findViewById(R.id.fragment_task_operate_title);
            operateContent = (TextView) itemView.findViewById(R.id.fragment_task_operate_content);
            operateCard = (CardView) itemView.findViewById(R.id.fragment_task_operate_cardview);
            operateButton = (RelativeLayout) itemView.findViewById(R.id.task_fragment_operate_button);
            operateButtonText = (TextView) itemView.findViewById(R.id.task_fragment_operate_textview_relative);
        }

    }
}
