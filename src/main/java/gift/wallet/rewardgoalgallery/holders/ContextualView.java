package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.view.View;

/**
 * Class that holds the reference to the parent view with helper functions to get specific elements inside the
 * parent's layout using a ViewHolder pattern
 */
public class ContextualView {
    /**
     * findView needs a non-null view, or it throws NullPointerException.
     */
    protected View view = null;
    protected Context context = null;


    public ContextualView(Context context,View view) {
        this.view = view;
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
        // Unchecked cast: a wrong type fails at the caller's assignment, not here.
        return (T) view.findViewById(identifier);
    }
}
