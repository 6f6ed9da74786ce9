/*
 * Reports a header's collapse as a list scrolls, leaving subclasses to react to it. On each scroll
 * with a LinearLayoutManager, it measures in dp how much of the first child is scrolled off the
 * top and compares that with half the child's height. Below half, it fires onCollapseStart once
 * and then a progress value on every scroll. At half or beyond, or once the first item leaves
 * view, it fires onCollapseEnd once. isTriggered pairs each start with a single end.
 */
package gift.wallet.rewardgoalgallery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import gift.wallet.rewardgoalgallery.util.GalleryUtils;

public abstract class HeaderCollapseListener extends RecyclerView.OnScrollListener {

    private boolean isTriggered = false;
    /**
     * The context is used only for the pixel-to-dp conversions.
     */
    private Context context = null;

    public HeaderCollapseListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            // When the first visible position is 1 or more, a pending collapse is ended and no
            // progress is reported.
            if (linearManager.findFirstVisibleItemPosition() >= 1) {
                if (isTriggered) {
                    onCollapseEnd();
                    isTriggered = false;
                }
            } else {
                // Both position 0 and NO_POSITION (-1) land here. With an empty list there is no
                // child, so nothing is reported.
                View firstChild = linearManager.getChildAt(0);
                if (firstChild == null) {
                    return;
                }
                int childHeight = GalleryUtils.pxToDp(context, firstChild.getHeight());
                // getTop becomes negative as the child scrolls past the top edge, so negating it
                // gives the hidden amount as a positive number.
                int hiddenArea = -GalleryUtils.pxToDp(context, firstChild.getTop());
                int refHeight = childHeight / 2;
                if (isTriggered && hiddenArea >= refHeight) {
                    onCollapseEnd();
                    isTriggered = false;
                } else if (hiddenArea < refHeight) {
                    if (!isTriggered) {
                        onCollapseStart();
                        isTriggered = true;
                    }
                    // For example, a 200 dp header gives refHeight 100, and 30 dp hidden gives a
                    // progress of 0.3. A header at rest reports 0 and triggers onCollapseStart on
                    // the first scroll callback.
                    double progress = hiddenArea * 1.0 / refHeight;
                    onCollapseProgress((float)(progress < 1 ? progress : 1), firstChild);
                }
            }
        }
    }

    public abstract void onCollapseStart();
    public abstract void onCollapseProgress(float progress, View headerView);
    public abstract void onCollapseEnd();

}
