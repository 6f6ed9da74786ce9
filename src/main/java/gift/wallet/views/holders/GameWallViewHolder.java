package gift.wallet.views.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

public class GameWallViewHolder extends RecyclerView.ViewHolder {

    /**
     * All five fields stay null for the title row (viewType 1), and coverImage for the icon row
     * (viewType 2), so callers must check them before use.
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

        // views are bound for the picture (0) and icon (2) rows; the icon row has no cover
        if (viewType == 0 || viewType == 2) {
            titleText = (TextView) itemView.findViewById(R.id.tv_game_title);
            adIcon = (ImageView) itemView.findViewById(R.id.ad_icon_iv);
            coverImage = (ImageView) itemView.findViewById(R.id.game_cover_iv);
            playButton = (Button) itemView.findViewById(R.id.game_play_btn);
            container = itemView.findViewById(R.id.container_game_wall);
        }

    }
}
