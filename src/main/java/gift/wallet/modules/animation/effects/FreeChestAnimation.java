/*
 * Replaces an anchor view with an inflated chest layout whose four coin images float upward on
 * repeating loops. attach hides the anchor, appends the chest layout to the anchor's parent and
 * starts the coins on staggered timers. startAnimation repeats those steps. stopAnimation cancels
 * the collected coin animations, removes the layout and shows the anchor again. The animations
 * list is the shared state that lets stop reach the loops that start created.
 */
package gift.wallet.modules.animation.effects;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationBase;

import java.util.ArrayList;
import java.util.List;

public class FreeChestAnimation extends AnimationBase {
    private View chestLayout;
    private View anchorView;
    private ViewGroup parentView;

    private ImageView coin1;
    private ImageView coin2;
    private ImageView coin3;
    private ImageView coin4;
    private ImageView dailyRewardsBox;
    private ImageView dailyRewardsBoxTop;

    /**
     * Each floatCoin call appends its animation here, and stopAnimation cancels every entry in the
     * list.
     */
    private List<TranslateAnimation> animations = new ArrayList<>();

    @Override
    protected void attach(Context context, View view) {
        anchorView = view;
        ViewParent parent = view.getParent();
        // Without a ViewGroup parent nothing is inflated or shown, and the layout, parent and
        // image fields stay null.
        if (parent instanceof ViewGroup) {
            parentView = ((ViewGroup) parent);
            // Inflated with no root, so the layout has no parent until the addView call below
            // attaches it.
            chestLayout = View.inflate(context, R.layout.layout_free_chest_for_time_view, null);

            coin1 = (ImageView) chestLayout.findViewById(R.id.coin_1);
            coin2 = (ImageView) chestLayout.findViewById(R.id.coin_2);
            coin3 = (ImageView) chestLayout.findViewById(R.id.coin_3);
            coin4 = (ImageView) chestLayout.findViewById(R.id.coin_4);
            dailyRewardsBox = (ImageView) chestLayout.findViewById(R.id.dailyrewards_box);
            dailyRewardsBoxTop = (ImageView) chestLayout.findViewById(R.id.dailyrewards_box_top);

            // addView throws if the child already has a parent, so any current parent is dropped
            // first.
            detachView(chestLayout);
            // Appended as the last child of the anchor's parent, so it is drawn above its
            // siblings.
            parentView.addView(chestLayout);

            startCoinAnimations();
            // INVISIBLE rather than GONE, so the anchor still keeps its space in the parent's
            // layout.
            anchorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Staggers the four coins so they do not move in step: coin2 starts at once, coin4 after 300
     * ms, coin1 after 500 ms and coin3 after 800 ms. Each new Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    private void startCoinAnimations() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                floatCoin(coin1);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                floatCoin(coin2);
            }
        }, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                floatCoin(coin3);
            }
        }, 800);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                floatCoin(coin4);
            }
        }, 300);
    }

    @Override
    protected void startAnimation() {
        anchorView.setVisibility(View.INVISIBLE);

        // Removes the layout if it is still attached from an earlier start, so the addView below
        // does not throw.
        if (chestLayout.getParent() != null) {
            detachView(chestLayout);
        }
        parentView.addView(chestLayout);

        startCoinAnimations();
    }

    @Override
    protected void stopAnimation() {
        for (TranslateAnimation animation : animations) {
            animation.cancel();
        }

        detachView(chestLayout);

        anchorView.setVisibility(View.VISIBLE);
    }

    private void detachView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }

    private void floatCoin(View view) {
        // Y moves from 0 to -6 times the coin's own height, so a 20 px coin rises 120 px each
        // cycle; X stays put.
        TranslateAnimation coinAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -6f);
        animations.add(coinAnim);
        coinAnim.setDuration(1000);
        // Repeats without end in the default restart mode, so each coin jumps back to its start
        // and rises again every 1000 ms at constant speed.
        coinAnim.setRepeatCount(TranslateAnimation.INFINITE);
        coinAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(coinAnim);

        coinAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
