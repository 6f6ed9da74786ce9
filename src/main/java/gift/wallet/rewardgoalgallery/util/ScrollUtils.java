/*
 * Reports whether a RecyclerView sits at its top or bottom edge: canScrollUp returns true at the
 * top and canScrollDown returns true at the bottom. Each falls back to
 * ViewCompat.canScrollVertically when one child fills the view, and otherwise checks item
 * positions and offsets. getDecorTop gets the decoration inset through reflection, and
 * findScrollLayout finds the enclosing RVScrollLayout whose on-screen bounds the bottom check
 * compares against.
 */
package gift.wallet.rewardgoalgallery.util;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewParent;

import gift.wallet.rewardgoalgallery.RVScrollLayout;

import java.lang.reflect.Field;

/**
 * 工具类 提供 RecyclerView 是否可滚动的判断方法
 */

public class ScrollUtils {

    /**
     * 检测 RecyclerView  是否向上滚动
     */
    public static boolean canScrollUp(RecyclerView view) {
        if (view != null) {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            // With no layout manager or no items, the list counts as being at its top.
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                //空数据 或 不存在
                return true;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                int totalTop = 0;
                if (view.getChildCount() > 0) {
                    View firstChild = view.getChildAt(0);
                    // A first child at least as tall as the list can be partly scrolled, so
                    // position checks would mislead; the platform scroll check decides instead,
                    // and below API 14 scrollY must also be 0 or less.
                    if (firstChild != null && firstChild.getMeasuredHeight() >= view.getMeasuredHeight()) {
                        if (Build.VERSION.SDK_INT < 14) {
                            boolean canScroll = ViewCompat.canScrollVertically(view, -1);
                            return !canScroll && view.getScrollY() <= 0;
                        }
                        return !ViewCompat.canScrollVertically(view, -1);
                    }
                    // 目前RecyclerView没有提供获取是item对应的view相对于parent的位置
                    // 这里只能间接求解了。
                    View firstView = (View) view.getChildAt(0);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstView.getLayoutParams();
                    //这个 getDecorTop 方法需要反射提供
                    totalTop = firstView.getTop() - ((RecyclerView.LayoutParams) layoutParams).topMargin - getDecorTop(layoutParams) - view.getPaddingTop();
                }
                int topPos = llm.findFirstCompletelyVisibleItemPosition();
                // findFirstCompletelyVisibleItemPosition gives 0 at the top or -1 when no item is
                // fully visible, and either counts only when the offset is exactly 0. Layout
                // managers that are not LinearLayoutManager give false.
                if (topPos < 1 && totalTop == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int getDecorTop(RecyclerView.LayoutParams layoutParams) {
        int decorTop = 0;
        try {
            // Reads the private mDecorInsets field of RecyclerView.LayoutParams; if reflection
            // fails or the field is null, the exception is printed and 0 is used.
            Field decorTopMethod = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            decorTopMethod.setAccessible(true);
            Rect rect = (Rect) decorTopMethod.get(layoutParams);
            decorTop = rect.top;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decorTop;
    }

    public static boolean canScrollDown(RecyclerView view) {
        if (view != null) {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            // Unlike canScrollUp, an empty list or one without a layout manager is not treated as
            // being at the bottom.
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                //空数据 或 不存在
                return false;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                View lastChild = view.getChildAt(view.getChildCount() - 1);
                if (lastChild != null && lastChild.getMeasuredHeight() >= view.getMeasuredHeight()) {
                    if (Build.VERSION.SDK_INT < 14) {
                        boolean canScroll = ViewCompat.canScrollVertically(view, 1);
                        return !canScroll && view.getScrollY() >= 0;
                    }
                    return !ViewCompat.canScrollVertically(view, 1);
                }
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                int lastPositon = llm.findLastCompletelyVisibleItemPosition();
                // Inside an RVScrollLayout, reaching the last item is not enough: its on-screen
                // bottom must also lie within the layout. Example: an item with top 1800 and
                // height 200 ends at 2000, and a layout with top 100 and height 1900 also ends at
                // 2000, so the result is true.
                if (lastPositon == layoutManager.getItemCount() - 1) {
                    RVScrollLayout scrollLayout = findScrollLayout((View) view);
                    if (scrollLayout != null) {
                        View lastView = llm.findViewByPosition(llm.findLastCompletelyVisibleItemPosition());
                        if (lastView != null) {
                            int[] location = new int[2];
                            lastView.getLocationOnScreen(location);
                            int lastViewTop = location[1];
                            int lastViewBottom = lastViewTop + lastView.getMeasuredHeight();
                            scrollLayout.getLocationOnScreen(location);
                            int vectorStart = location[1];

                            return lastViewBottom <= vectorStart + scrollLayout.getMeasuredHeight();
                        }
                    }
                    // With no RVScrollLayout ancestor, or no view found for the position, reaching
                    // the last item is enough.
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layoutManager;
                // Passing null makes the manager allocate one entry per span, and any span showing
                // the last item counts as the bottom.
                int[] last = grid.findLastVisibleItemPositions((int[]) null);
                int maxPos = layoutManager.getItemCount() - 1;
                for (int p : last) {
                    if (p == maxPos) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static RVScrollLayout findScrollLayout(View view) {
        // Walks up from the direct parent and returns the nearest RVScrollLayout, or null once the
        // root is passed.
        ViewParent parent = view.getParent();
        while (true) {
            if (parent == null)
                break;
            if (parent instanceof RVScrollLayout) {
                return (RVScrollLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
