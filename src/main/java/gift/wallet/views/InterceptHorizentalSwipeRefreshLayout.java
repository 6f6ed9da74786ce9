/*
 * Keeps a pull-to-refresh layout from claiming gestures that move sideways by more than the touch
 * slop, so horizontal swipes reach its child views.
 */
package gift.wallet.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class InterceptHorizentalSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;

    public InterceptHorizentalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // Example: with a slop of 16 px, a down at x=100 and a move at x=120 differ by 20,
                // so interception is refused. A move at x=110 falls through to the normal
                // SwipeRefreshLayout check.
                if (Math.abs(currentX - downX) > this.touchSlop) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
        }
        return super.onInterceptTouchEvent(event);
    }
}
