package gift.wallet.modules.animation.impl;

import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import gift.wallet.modules.animation.AnimationBase;

/**
 * Fade-in that lasts 1400 ms and starts after delay.
 */
public class FadeInAnimation extends AnimationBase {

    YoYo.YoYoString composer;
    private com.nineoldandroids.animation.Animator animator;
    private long duration = 1400;

    @Override
    public void attach(Context context, View view) {
        // delay is read here, so it must be set before attach, which startWithDelay does. Every
        // callback stores the animator it receives, for use by start and stop.
        composer = YoYo.with(Techniques.FadeIn).delay(delay).duration(duration)
                .withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        animator = animation;
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        animator = animation;
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                        animator = animation;
                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                        animator = animation;
                    }

                }).playOn(view);
    }

    @Override
    public void startAnimation() {
        // animator stays null until the composer has delivered at least one callback.
        animator.start();
    }

    @Override
    public void stopAnimation() {
        animator.cancel();
    }
}
