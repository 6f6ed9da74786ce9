package gift.wallet.modules.animation.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import gift.wallet.modules.animation.AnimationBase;

/**
 * Bounces a view up and down endlessly by chaining two translations.
 */
public class LoadingCardAnimation extends AnimationBase {

    private TranslateAnimation moveUp;
    private TranslateAnimation moveDown;

    /**
     * These are static, so a change affects every instance built afterwards. The offset is
     * relative to the view's own height: -0.2 lifts a 100 px view by 20 px.
     */
    public static float offset = -0.2f;
    public static long duration = 500;

    private boolean stopped = false;

    /**
     * Both animations take offset and duration as they are at construction time.
     */
    public LoadingCardAnimation() {
        setName("LoadingCardAnimation");

        moveUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, offset);
        moveUp.setDuration(duration);

        moveDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, offset,
                Animation.RELATIVE_TO_SELF, 0);
        moveDown.setDuration(duration);
    }

    @Override
    public void attach(Context context, final View view) {
        // Each animation starts the other when it ends, so the view bounces up and down endlessly
        moveUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stopped) {
                    return;
                }
                view.startAnimation(moveDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        moveDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stopped) {
                    return;
                }
                view.startAnimation(moveUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The first upward move begins after delay. The Handler needs a Looper on the calling
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.startAnimation(moveUp);
            }
        }, delay);
    }

    @Override
    public void startAnimation() {
        stopped = false;
        moveUp.start();
        moveDown.start();
    }

    @Override
    public void stopAnimation() {
        // Both halves are reset and cancelled, because either one may be the animation currently
        // on the view.
        stopped = true;
        moveUp.reset();
        moveDown.reset();
        moveUp.cancel();
        moveDown.cancel();
    }
}
