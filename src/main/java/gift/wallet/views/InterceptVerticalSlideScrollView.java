/*
 * Lets a ScrollView take over a gesture as soon as the finger has moved vertically past the touch
 * slop, even when a child would otherwise keep it.
 */
package gift.wallet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class InterceptVerticalSlideScrollView extends ScrollView {

    private int downRawX, downRawY;
    private int touchSlop;

    public InterceptVerticalSlideScrollView(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InterceptVerticalSlideScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InterceptVerticalSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored so that the measured distance doesn't shift as
                // the content scrolls under the finger.
                downRawX = (int)ev.getRawX();
                downRawY = (int)ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int)ev.getRawY()-downRawY;
                // Example: with a slop of 24 px, a down at rawY 500 and a move to 470 give deltaY
                // -30, and 30 > 24, so this view intercepts; upward and downward moves count
                // alike.
                if(Math.abs(deltaY) > touchSlop) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
