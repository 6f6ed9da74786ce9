/*
 * RecyclerView adapter for daily-play quest offers. Each row shows the app icon and name, then one
 * of four layouts chosen by the offer's installed string and by isTodayAddCoins. The state
 * branches work out a day counter, a progress percentage and the coins left from
 * everyDayCoinsArray and totalCoins, and they switch between the main and second button. Tapping a
 * row opens OfferGameWallDetailActivity with the offer's appId.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import gift.wallet.R;
import gift.wallet.activities.OfferGameWallDetailActivity;
import gift.wallet.device.HighlightBuilder;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.views.holders.NewGameWallViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OfferLikeCashAdapter extends RecyclerView.Adapter<NewGameWallViewHolder> {

    private List<OfferQuestBean> offers = null;
    private Context context = null;

    public OfferLikeCashAdapter(Context context, List<OfferQuestBean> list) {
        this.context = context;
        // A null list becomes an empty one here; setOffers does not do the same.
        this.offers = list == null ? new ArrayList<OfferQuestBean>() : list;
    }

    @Override
    public NewGameWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.offer_like_cash_adapter_item, parent, false);

        NewGameWallViewHolder holder = new NewGameWallViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NewGameWallViewHolder holder, int position) {
        final OfferQuestBean offer = offers.get(position);
        if (holder != null && offer != null) {
            if (!TextUtils.isEmpty(offer.iconUrl))
                Picasso.with(context)
                        .load(offer.iconUrl)
                        .placeholder(R.drawable.native_ad_icon_placeholder)
                        .fit()
                        .into(holder.image);
            holder.title.setText(offer.appName);
            // For NONE the row shows the install tip built from everyDayCoinsArray.get(1), which
            // needs at least two entries. It hides the progress views and puts totalCoins with a
            // plus sign on the main button.
            if ("NONE".equals(offer.installed)) {
                holder.tip.setVisibility(View.GONE);
                holder.message.setVisibility(View.VISIBLE);
                String tip = context.getString(R.string.activity_offer_game_wall_install_tip_msg, offer.everyDayCoinsArray.get(1));
                holder.message.setText(tip);
                holder.progressBar.setVisibility(View.GONE);
                holder.dailyProgress.setVisibility(View.GONE);
                holder.rewardCoinIcon.setVisibility(View.VISIBLE);
                holder.rewardCoin.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setBackgroundResource(R.drawable.new_game_wall_btn);
                holder.button2Layout.setVisibility(View.GONE);
                holder.rewardCoin.setText("+" + String.valueOf(offer.totalCoins));
            } else if ("INSTALL".equals(offer.installed) && !offer.isTodayAddCoins) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.dailyProgress.setVisibility(View.VISIBLE);
                holder.tip.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.button2Layout.setVisibility(View.GONE);
                String tips = context.getString(R.string.new_game_wall_daily_play,
                        offer.currentDay - 1, offer.total);
                String r = String.valueOf(offer.currentDay - 1);
                HighlightBuilder builder = new HighlightBuilder(context, tips, r, R.color.new_game_wall_dialy_play_value_color).applySpans();
                if (holder.dailyProgress != null && builder != null && builder.getSpannable() != null) {
                    holder.dailyProgress.setText(builder.getSpannable());
                }
                // With total 0 the divisor becomes 10 and currentDay itself is used, e.g.
                // currentDay 4 gives 40.
                if (offer.total == 0) {
                    holder.progressBar.setProgress(offer.currentDay * 100 / 10);
                } else {
                    holder.progressBar.setProgress((offer.currentDay - 1) * 100 / offer.total);
                }

                // Sums the coins for days 1 to currentDay, stopping at the array length, e.g.
                // coins [10, 20, 30] and currentDay 2 give 30, so the remaining text shows
                // totalCoins - 30; the later branches repeat this sum.
                int totalCoins = 0;
                for (int i = 1; i <= offer.everyDayCoinsArray.size() && i <= offer.currentDay; i++) {
                    totalCoins += offer.everyDayCoinsArray.get(i - 1);
                }
                holder.message.setVisibility(View.VISIBLE);
                holder.tip.setText(context.getString(R.string.activity_offer_game_wall_open_coins_amount, offer.currentCoins));
                holder.message.setText(context.getString(R.string.activity_offer_game_wall_remain_coins_amount, offer.totalCoins - totalCoins));

                holder.rewardCoinIcon.setVisibility(View.GONE);
                holder.rewardCoin.setText(context.getResources().getString(R.string.activity_offer_game_wall_item_action_Open));
                holder.buttonLayout.setBackgroundResource(R.drawable.new_game_wall_btn);
            } else if ("INSTALL".equals(offer.installed) && offer.isTodayAddCoins) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.dailyProgress.setVisibility(View.VISIBLE);
                holder.tip.setVisibility(View.VISIBLE);
                holder.message.setVisibility(View.VISIBLE);
                holder.button2Layout.setVisibility(View.GONE);
                String tips = context.getString(R.string.new_game_wall_daily_play,
                        offer.currentDay, offer.total);
                String r = String.valueOf(offer.currentDay);
                HighlightBuilder builder = new HighlightBuilder(context, tips, r, R.color.new_game_wall_dialy_play_value_color).applySpans();
                if (holder.dailyProgress != null && builder != null && builder.getSpannable() != null) {
                    holder.dailyProgress.setText(builder.getSpannable());
                }

                if (offer.total == 0) {
                    holder.progressBar.setProgress(offer.currentDay * 100 / 10);
                } else {
                    holder.progressBar.setProgress(offer.currentDay * 100 / offer.total);
                }
                int totalCoins = 0;
                for (int i = 1; i <= offer.everyDayCoinsArray.size() && i <= offer.currentDay; i++) {
                    totalCoins += offer.everyDayCoinsArray.get(i - 1);
                }
                // The done tip reads the coins at index currentDay, clamped to the last index,
                // e.g. with 5 entries and currentDay 7 it reads index 4.
                int coinNum = offer.currentDay;
                if (coinNum > offer.everyDayCoinsArray.size() - 1) {
                    coinNum = offer.everyDayCoinsArray.size() - 1;
                }
                holder.tip.setText(context.getString(R.string.activity_offer_game_wall_item_done_status_text, offer.everyDayCoinsArray.get(coinNum)));
                holder.message.setText(context.getString(R.string.activity_offer_game_wall_remain_coins_amount, offer.totalCoins - totalCoins));
                holder.rewardCoinIcon.setVisibility(View.GONE);
                holder.rewardCoin.setText(context.getResources().getString(R.string.activity_offer_game_wall_item_action_Done));
                holder.rewardCoin.setTextColor(context.getResources().getColor(R.color.write_color));
                holder.buttonLayout.setBackgroundResource(R.drawable.new_game_wall_btn_done);
            } else if ("UNINSTALL".equals(offer.installed)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.dailyProgress.setVisibility(View.VISIBLE);
                holder.tip.setVisibility(View.VISIBLE);
                int currentDay = offer.currentDay;
                if (!offer.isTodayAddCoins) {
                    currentDay--;
                }
                String tips = context.getString(R.string.new_game_wall_daily_play,
                        currentDay, offer.total);
                String r = String.valueOf(currentDay);
                HighlightBuilder builder = new HighlightBuilder(context, tips, r, R.color.new_game_wall_dialy_play_value_color).applySpans();

                if (builder != null && builder.getSpannable() != null && holder.dailyProgress != null) {
                    holder.dailyProgress.setText(builder.getSpannable());
                }
                if (offer.total == 0) {
                    holder.progressBar.setProgress(currentDay * 100 / 10);
                } else {
                    holder.progressBar.setProgress(currentDay * 100 / offer.total);
                }

                int totalCoins = 0;
                for (int i = 1; i <= offer.everyDayCoinsArray.size() && i <= offer.currentDay; i++) {
                    totalCoins += offer.everyDayCoinsArray.get(i - 1);
                }

                // The coins left use the same sum as above, taken over offer.currentDay rather
                // than the adjusted counter.
                holder.tip.setText(context.getString(R.string.activity_offer_game_wall_item_reinstall_tip_text, offer.totalCoins - totalCoins));

                // INVISIBLE hides the message but keeps its space in the row.
                holder.message.setVisibility(View.INVISIBLE);
                holder.rewardCoinIcon.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.GONE);
                holder.button2Layout.setVisibility(View.VISIBLE);
                holder.button2Layout.setBackgroundResource(R.drawable.new_game_wall_reinstall_bg);
                holder.rewardCoin2.setText(context.getResources().getString(R.string.activity_offer_game_wall_item_action_Reinstall));
                holder.rewardCoin2.setTextColor(context.getResources().getColor(R.color.write_color));
            }

            // The appId travels under the extra key "OfferLikeCashAdapter", and the receiving
            // activity has to read that same string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent offerIntent = new Intent(context, OfferGameWallDetailActivity.class);
                    offerIntent.putExtra("OfferLikeCashAdapter", offer.appId);
                    context.startActivity(offerIntent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }

    /**
     * Swaps the list without notifying the adapter, so the caller has to call
     * notifyDataSetChanged; a null list makes getItemCount report zero.
     */
    public void setOffers(List<OfferQuestBean> offers) {
        this.offers = offers;
    }
}
