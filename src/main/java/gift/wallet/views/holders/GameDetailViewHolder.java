/*
 * Holds references to every view on a game offer detail card: picture, title and total coin
 * reward, a three-step track where each step has an icon, coin amount and message, the line images
 * joining the steps, and an earn-more button. The constructor hands the root view to the parent
 * holder, keeps its own copy and then binds every field through the parent's findView. The fields
 * are usable only once the constructor has returned.
 */
package gift.wallet.views.holders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.rewardgoalgallery.holders.RecyclerViewHolder;

public class GameDetailViewHolder extends RecyclerViewHolder {
    public ImageView pictureImage = null;
    public TextView title = null;
    public TextView coinAmount = null;
    public ImageView step1Icon = null;
    public TextView step1Coins = null;
    public TextView step1Message = null;
    public ImageView step1To2Line = null;
    public ImageView step2Icon = null;
    public TextView step2Coins = null;
    public TextView step2Message = null;
    public ImageView step2To3Line = null;
    public ImageView step3Icon = null;
    public TextView step3Coins = null;
    public TextView step3Message = null;
    public Button earnMoreButton = null;
    public LinearLayout coinAmountLayout = null;
    /**
     * Own copy of the root view, read only to decide whether binding can run.
     */
    private View rootView2 = null;

    public GameDetailViewHolder(Context context, View rootView) {
        super(context, rootView);
        rootView2 = rootView;
        bindViews();
    }

    private void bindViews() {
        // With a null root view nothing is bound, and every public field keeps its null default.
        if (rootView2 != null) {
            pictureImage = (ImageView) findView(R.id.offer_game_detail_pic_iv);
            title = (TextView) findView(R.id.offer_game_detail_title_tv);
            coinAmount = (TextView) findView(R.id.offer_game_detail_reward_coin_amount_tv);
            // Each step binds an icon, coins and message; steps 1 and 2 also bind the line image
            // leading to the next step, and step 3 has none.
            step1Icon = (ImageView) findView(R.id.new_game_wall_detail_step_1_iv);
            step1Coins = (TextView) findView(R.id.detail_step_1_coins_amount_tv);
            step1Message = (TextView) findView(R.id.detail_step_1_msg_tv);
            step1To2Line = (ImageView) findView(R.id.detail_step_1_to_2_line_iv);
            step2Icon = (ImageView) findView(R.id.new_game_wall_detail_step_2_iv);
            step2Coins = (TextView) findView(R.id.detail_step_2_coins_amount_tv);
            step2Message = (TextView) findView(R.id.detail_step_2_msg_tv);
            step2To3Line = (ImageView) findView(R.id.detail_step_2_to_3_line_iv);
            step3Icon = (ImageView) findView(R.id.new_game_wall_detail_step_3_iv);
            step3Coins = (TextView) findView(R.id.detail_step_3_coins_amount_tv);
            step3Message = (TextView) findView(R.id.detail_step_3_msg_tv);
            earnMoreButton = (Button) findView(R.id.new_game_wall_detail_earn_more_coins_button);
            coinAmountLayout = (LinearLayout) findView(R.id.offer_game_detail_reward_coin_amount_ll);
        }
    }
}
