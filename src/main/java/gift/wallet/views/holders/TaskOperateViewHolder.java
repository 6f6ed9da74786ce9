/*
 * Binds the five views of an operate card (outer layout, image, title, content and card) once at
 * construction. The button subclass and the operate branch of OfferOrOperateViewHolder look up
 * these same ids, so renaming one in a layout affects all three.
 */
package gift.wallet.views.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;

public class TaskOperateViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout operateLayout;
    public ImageView image;
    public TextView  title;
    public TextView  content;
    public CardView  cardView;

    public TaskOperateViewHolder(View itemView) {
        super(itemView);
        operateLayout = (RelativeLayout) itemView.findViewById(R.id.fragment_task_operate_rl);
        image = (ImageView) itemView.findViewById(R.id.fragment_task_operate_image);
        title = (TextView) itemView.findViewById(R.id.fragment_task_operate_title);
        content = (TextView) itemView.findViewById(R.id.fragment_task_operate_content);
        cardView = (CardView) itemView.findViewById(R.id.fragment_task_operate_cardview);
    }

}
