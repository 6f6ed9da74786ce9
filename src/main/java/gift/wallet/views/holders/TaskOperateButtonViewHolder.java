/*
 * Adds a button layout and its label to the operate card holder. The parent constructor first
 * binds the five shared views, and then this constructor binds the two button views from the same
 * item view.
 */
package gift.wallet.views.holders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;

public class TaskOperateButtonViewHolder extends TaskOperateViewHolder {
    public RelativeLayout buttonLayout = null;
    public TextView buttonText = null;

    public TaskOperateButtonViewHolder(View itemView) {
        super(itemView);
        buttonLayout = (RelativeLayout) itemView.findViewById(R.id.task_fragment_operate_button);
        buttonText = (TextView) itemView.findViewById(R.id.task_fragment_operate_textview_relative);
    }
}
