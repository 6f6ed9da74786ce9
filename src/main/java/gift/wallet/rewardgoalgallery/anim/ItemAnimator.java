/*
 * Staggers the appearance of RecyclerView items the first time positions are bound in increasing
 * order. animateItem filters out positions already passed and records the first one animated, then
 * startAnimation hides the view, plays the supplied animators together with a delay from
 * computeDelay, and stores the set under the view's hash code so cancelAnimation can end it.
 * startTime, firstAnimatedPosition and lastAnimatedPosition start at -1 and anchor every later
 * delay.
 */
package gift.wallet.rewardgoalgallery.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

/**
 * Item Animation Helper
 */
public class ItemAnimator {

    /**
     * Running sets keyed by View.hashCode(); animating the same view again replaces its entry.
     */
    private final SparseArray<Animator> animations = new SparseArray<Animator>();
    private final RecyclerView recyclerView;
    private int initialDelay = 150;
    private int stepDelay = 100;
    private int duration = 100;
    private long startTime;
    private int firstAnimatedPosition;
    private int lastAnimatedPosition;
    private boolean animate = true;

    public ItemAnimator(RecyclerView rv) {
        this.recyclerView = rv;
        startTime = -1;
        firstAnimatedPosition = -1;
        lastAnimatedPosition = -1;
    }

    public void cancelAnimation(View view) {
        int key = view.hashCode();
        final Animator currentAnimation = animations.get(key);
        if (currentAnimation != null) {
            currentAnimation.end();
            animations.remove(key);
        }
    }

    public void animateItem(int position, View view, Animator[] animator) {
        if (!animate) {
            return;
        }
        // Only positions past the highest one animated so far run, so scrolling back or rebinding
        // an earlier item shows it without animation.
        if (position > lastAnimatedPosition) {
            if (this.firstAnimatedPosition == -1) {
                this.firstAnimatedPosition = position;
            }
            startAnimation(position, view, animator);
            lastAnimatedPosition = position;
        }
    }

    private void startAnimation(final int position, final View view, Animator[] animators) {
        if (startTime == -1) {
            startTime = SystemClock.uptimeMillis();
        }
        // Alpha is set to 0 before the delayed start, so the item stays hidden while the delay
        // runs; this class does not set alpha again afterwards.
        ViewCompat.setAlpha(view, 0);
        final AnimatorSet animator = new AnimatorSet();
        animator.playTogether(animators);
        animator.setStartDelay(computeDelay(position));
        animator.setDuration(duration);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        int key = view.hashCode();
        animations.put(key, animator);
    }

    @SuppressLint("NewApi")
    private int computeDelay(int position) {
        // Casts to LinearLayoutManager, which GridLayoutManager extends; any other layout manager
        // throws ClassCastException here.
        int visibleSize = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int topPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (lastAnimatedPosition > visibleSize)
            visibleSize = lastAnimatedPosition;
        // Taken when the position is more than a screenful past the first animated one, as for
        // items reached by scrolling: they get a short fixed delay instead of the growing stagger.
        // In a grid, columns are offset, e.g. stepDelay 100, span 3, position 10 gives 100 + (10 %
        // 3) * 100 = 200 ms.
        if (visibleSize - topPos + 1 < (position - 1) - firstAnimatedPosition) {
            int rowCount = 0;
            int delay = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                delay = stepDelay;
                rowCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                delay += ((position % rowCount) * stepDelay);
                Log.d("GAB", "Delay[" + position + "]=*" + visibleSize +"|"+ topPos + "|");
            } else {
                delay = stepDelay;
            }
            Log.d("GAB", "Delay[" + position + "]=" + delay + "|" + visibleSize + "|" + topPos + "|");
            return delay;
        }
        // Otherwise the delay counts from startTime: first 0 and position 3 give 150 + 100 * 3 =
        // 450 ms, and if 200 ms have passed since startTime the set waits 250 ms, clamped at 0
        // once that slot has passed.
        final long fromStart = initialDelay + stepDelay * (position - this.firstAnimatedPosition);
        final long currentTime = SystemClock.uptimeMillis();
        final long delay = Math.max(0, (int) (-currentTime + startTime + fromStart));

        Log.d("GAB", "Delay[" + position + "]=" + delay + "|" + visibleSize + "|" + topPos + "|");
        return (int) delay;
    }

}
