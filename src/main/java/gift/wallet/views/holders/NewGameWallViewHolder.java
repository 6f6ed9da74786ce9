/*
 * Holds the views of one game-wall entry: picture, title, tip, a progress bar with a
 * daily-progress text, a message, a coin reward with its icon, and two button layouts. The
 * constructor stores the root view and binds every field at once, so the public fields are ready
 * as soon as the holder exists.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gift.wallet.R;

public class NewGameWallViewHolder extends RecyclerView.ViewHolder {
    public ImageView image = null;
    public TextView title = null;
    public TextView tip = null;
    public ProgressBar progressBar = null;
    public TextView dailyProgress = null;
    public TextView message = null;
    public TextView rewardCoin = null;
    public ImageView rewardCoinIcon = null;
    /**
     * Kept so bindViews can look up the children; it is the same view passed to the parent as
     * itemView.
     */
    private View rootView = null;
    public LinearLayout buttonLayout = null;
    public LinearLayout button2Layout = null;
    public TextView rewardCoin2 = null;

    public NewGameWallViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        bindViews();
    }

    private void bindViews() {
        // Without a root view the guard leaves every public field at its null default.
        if (this.rootView != null) {
            image = (ImageView) rootView.findViewById(R.id.new_game_wall_iv);
            title = (TextView) rootView.findViewById(R.id.new_game_wall_title_tv);
            tip = (TextView) rootView.findViewById(R.id.new_game_wall_tip_tv);
            progressBar = (ProgressBar) rootView.findViewById(R.id.new_game_wall_progressBar);
            dailyProgress = (TextView) rootView.findViewById(R.id.daily_play_progress_tv);
            message = (TextView) rootView.findViewById(R.id.new_game_wall_msg_tv);
            rewardCoin = (TextView) rootView.findViewById(R.id.new_game_wall_tv_reward_coin_tv);
            rewardCoinIcon = (ImageView) rootView.findViewById(R.id.new_game_wall_tv_reward_coin_iv);
            // The second button area has its own reward text, rewardCoin2, separate from
            // rewardCoin.
            buttonLayout = (LinearLayout) rootView.findViewById(R.id.new_game_wall_button_ll);
            button2Layout = (LinearLayout) rootView.findViewById(R.id.new_game_wall_button_2_ll);
            rewardCoin2 = (TextView) rootView.findViewById(R.id.new_game_wall_tv_reward_coin_2_tv);
        }
    }
}
