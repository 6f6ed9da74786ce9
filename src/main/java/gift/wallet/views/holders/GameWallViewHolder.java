package gift.wallet.views.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class GameWallViewHolder extends RecyclerView.v {

    /**
     * All five fields stay null for any viewType other than 0, so callers must check the type
     * before using them.
     */
    public View      container;
    public TextView  titleText;
    public Button    playButton;
    public ImageView coverImage;
    public ImageView adIcon;

    /**
     * viewType must match the layout that itemView was inflated from.
     */
    public GameWallViewHolder(View itemView, int viewType) {
        super(itemView);

        // views are only bound for view type 0
        if (viewType == 0) {
            titleText = (TextView) itemView.findViewById(R.id.tv_game_title);
            adIcon = (ImageView) itemView.findViewById(R.id.ad_icon_iv);
            coverImage = (ImageView) itemView.findViewById(R.id.game_cover_iv);
            playButton = (Button) itemView.findViewById(R.id.game_play_btn);
            container = itemView.findViewById(R.id.container_game_wall);
        }

    }
}
