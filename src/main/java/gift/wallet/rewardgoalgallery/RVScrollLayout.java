package gift.wallet.rewardgoalgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container that wraps a gallery RecyclerView; ScrollUtils.canScrollDown measures the list's
 * last row against its bounds on screen.
 */
public class RVScrollLayout extends FrameLayout {

    public RVScrollLayout(Context context) {
        super(context);
    }

    public RVScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
