package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for gallery rows; keeps the item view and a context.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {

    protected View rootView = null;
    protected Context context = null;

    public RecyclerViewHolder(Context context,View itemView) {
        super(itemView);
        rootView = itemView;
        this.context = context;

    }
    /**
     * For this view, find a specific view given its identifier
     *
     * @param identifier view identifier
     * @param <T>        expected view type
     * @return the view or null if not found
     */
    protected <T extends View> T findView(int identifier) {
        // Unchecked cast, as in ContextualView: a mismatch throws at the caller's assignment.
        return (T) rootView.findViewById(identifier);
    }

    public View getRootView() {
        return rootView;
    }
}
