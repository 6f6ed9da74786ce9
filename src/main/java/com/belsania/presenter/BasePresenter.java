package com.belsania.presenter;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

/**
 * Base of the lock-screen presenters: keeps the context and fits the screen's root layout below
 * the status bar, which BaseActivity makes translucent.
 */
public class BasePresenter {

    protected Context context = null;

    public BasePresenter(Context context) {
        this.context = context;
    }

    /**
     * Adds the status bar's height to the layout's top padding (API 19 and later, where the bar is
     * translucent and the content is drawn beneath it).
     */
    public void initLayout(LinearLayout layout) {
        if (layout == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        int statusBarHeight = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + statusBarHeight,
                layout.getPaddingRight(), layout.getPaddingBottom());
    }
}
