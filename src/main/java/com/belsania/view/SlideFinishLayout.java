package com.belsania.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Slide to close: a sideways drag that starts on the touch view moves it along with the finger.
 * Let go past a third of its width and it slides out and the listener fires; otherwise it slides
 * back.
 */
public class SlideFinishLayout extends FrameLayout {

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    private static final int ANIMATION_MILLIS = 200;

    private View touchView = null;
    private OnSlidingFinishListener listener = null;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking = false;
    private boolean sliding = false;
    private final Rect rect = new Rect();

    public SlideFinishLayout(Context context) {
        this(context, null);
    }

    public SlideFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
    }

    private boolean isOnTouchView(MotionEvent ev) {
        if (touchView == null) {
            return false;
        }
        rect.set(0, 0, touchView.getWidth(), touchView.getHeight());
        if (touchView != this) {
            offsetDescendantRectToMyCoords(touchView, rect);
        }
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                tracking = isOnTouchView(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                tracking = isOnTouchView(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getX() - downX;
                if (!sliding && Math.abs(dx) > touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    touchView.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking && sliding) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getX() - downX : 0);
                }
                tracking = false;
                sliding = false;
                return true;
            default:
                return tracking;
        }
    }

    private void release(float dx) {
        int width = touchView.getWidth();
        if (width > 0 && Math.abs(dx) > width / 3f) {
            touchView.animate().translationX(dx > 0 ? width : -width).setDuration(ANIMATION_MILLIS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSlidingFinish();
                            }
                        }
                    }).start();
        } else {
            touchView.animate().translationX(0).setDuration(ANIMATION_MILLIS).start();
        }
    }
}
