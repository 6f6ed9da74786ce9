/*
 * RecyclerView adapter for gift cards. Each view gets a top-bar drawable tinted with the dark
 * primary colour when it is created. Binding copies the card's text, icon and colour strings onto
 * the view. Tapping a card logs an analytics event and starts OrderGiftActivity with the whole
 * card as the extra KEY_GIFTCARD_LIST_BEAN.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gift.wallet.R;
import gift.wallet.activities.OrderGiftActivity;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.views.holders.GiftCard;
import gift.wallet.views.holders.GiftCardViewHolder;

import java.util.List;

public class GiftCardAdapter extends RecyclerView.Adapter<GiftCardViewHolder> {

    private List<GiftCard> cards;
    private Context context;

    public GiftCardAdapter(Context context, List<GiftCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public GiftCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout params from XML are not applied and
        // the layout manager's defaults are used.
        View view = View.inflate(context, R.layout.layout_gift_card, null);
        ImageView ivTip = (ImageView) view.findViewById(R.id.fragment_reward_gift_card_tip_iv);
        // mutate() gives this view its own drawable state, so tinting it does not change the
        // shared card_top_bar drawable elsewhere.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.card_top_bar)).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorPrimaryDark));
        ivTip.setImageDrawable(drawable);

        return new GiftCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GiftCardViewHolder holder, int position) {
        final GiftCard card = cards.get(position);
        holder.button.setText(card.buttonText);
        holder.title.setText(card.title);
        // The title keeps its layout colour when textColor is null; otherwise getTitleColor() is
        // parsed. Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
        // IllegalArgumentException for anything else, which applies to the background and mask
        // colours as well.
        if (card.textColor != null) {
            holder.title.setTextColor(Color.parseColor(card.getTitleColor()));
        }
        holder.image.setImageResource(card.iconResId);
        holder.background.setBackgroundColor(Color.parseColor(card.backgroundColor));
        holder.tipMask.setBackgroundColor(Color.parseColor(card.maskColor));
        holder.cardView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Analytics.logEvent("click_gift_card", "title", card.title, "country", card.country, "sku", card.itemId);
                        Intent intent = new Intent(context, OrderGiftActivity.class);
                        // putExtra takes the card as a whole, which needs GiftCard to be
                        // Serializable or Parcelable.
                        intent.putExtra("KEY_GIFTCARD_LIST_BEAN", card);
                        context.startActivity(intent);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
