package gift.wallet.modules.animation.bounce;

import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import gift.wallet.modules.animation.AnimationBase;

public class BouncePulseAnimation extends AnimationBase
{
    /**
     * Stays null until the listener has received a, c or d; the start and stop methods use it
     * without a null check.
     */
    private com.d.a.a_2 animator;
    private com.d.a.a_2.a_3 listener;
    YoYo.YoYoString pulseAnimator;
    private long duration = 300;

    @Override
    protected void attach(final Context context, final View view) {

        listener = new com.d.a.a_2.a_3()
        {
            @Override
            public void a(com.d.a.a_2 animation) {

                animator = animation;
            }

            @Override
            public void b(com.d.a.a_2 animation) {

                // Each time b fires, a Pulse is queued on the same view with this same listener,
                // so the chain keeps going.
                pulseAnimator = YoYo.with(Techniques.Pulse)
                        .b(delay)
                        .a(duration)
                        .withListener(listener)
                        .playOn(view);
            }

            @Override
            public void c(com.d.a.a_2 animation) {

                animator = animation;
            }

            @Override
            public void d(com.d.a.a_2 animation) {

                animator = animation;
            }
        };

        // The first run is a Bounce; every later run is a Pulse.
        pulseAnimator = YoYo.with(Techniques.Bounce)
                .b(delay)
                .a(duration)
                .withListener(listener)
                .playOn(view);
    }

    @Override
    protected void startAnimation() {

        animator.a();
    }

    @Override
    protected void stopAnimation() {

        animator.b();
    }
    
}
