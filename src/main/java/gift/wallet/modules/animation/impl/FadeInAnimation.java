package gift.wallet.modules.animation.impl;

import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.c_2;

import gift.wallet.modules.animation.AnimationBase;

/**
 * Fade-in that lasts 1400 ms and starts after delay.
 */
public class FadeInAnimation extends AnimationBase {

    c_2.b_2 composer;
    private com.d.a.a_2 animator;
    private long duration = 1400;

    @Override
    public void attach(Context context, View view) {
        // delay is read here, so it must be set before attach, which startWithDelay does. Every
        // callback stores the animator it receives, for use by start and stop.
        composer = c_2.a(com.daimajia.androidanimations.library.b_2.FadeIn).b(delay).a(duration)
                .a(new com.d.a.a_2.a_3() {
                    @Override
                    public void a(com.d.a.a_2 animation) {
                        animator = animation;
                    }

                    @Override
                    public void b(com.d.a.a_2 animation) {
                        animator = animation;
                    }

                    @Override
                    public void c(com.d.a.a_2 animation) {
                        animator = animation;
                    }

                    @Override
                    public void d(com.d.a.a_2 animation) {
                        animator = animation;
                    }

                }).a(view);
    }

    @Override
    public void startAnimation() {
        // animator stays null until the composer has delivered at least one callback.
        animator.a();
    }

    @Override
    public void stopAnimation() {
        animator.b();
    }
}
