/*
 * Plays a Bounce on the view once at attach, then uses one shared listener to chain an endless
 * series of Pulse effects on the same view until stopAnimation raises the stopped flag. The
 * listener holds the latest animator it was told about, and startAnimation and stopAnimation
 * restart or cancel that animator. Because stopped is cleared on start, the chain resumes the next
 * time that animator ends.
 */
package gift.wallet.modules.animation.bounce;

import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import gift.wallet.modules.animation.AnimationBase;

public class BouncePulseAnimation extends AnimationBase
{
    /**
     * Stays null until the listener has received onAnimationStart, onAnimationCancel or
     * onAnimationRepeat; the start and stop methods use it without a null check.
     */
    private com.nineoldandroids.animation.Animator animator;
    /**
     * Shared by the first Bounce and by every queued Pulse, so all of them report to the same
     * callbacks and the chain keeps re-arming itself.
     */
    private com.nineoldandroids.animation.Animator.AnimatorListener listener;
    /**
     * Handle of the latest YoYo play, reassigned on every chained Pulse.
     */
    YoYo.YoYoString pulseAnimator;
    /**
     * Length in milliseconds of the Bounce and of every Pulse, both played after the same delay.
     */
    private long duration = 300;
    private boolean stopped;

    @Override
    protected void attach(final Context context, final View view) {

        listener = new com.nineoldandroids.animation.Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                animator = animation;
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Checked first so that, once stopAnimation has run, an ending animation does not
                // queue another Pulse.
                if (stopped) return;

                // Each time onAnimationEnd fires, a Pulse is queued on the same view with this same listener,
                // so the chain keeps going.
                pulseAnimator = YoYo.with(Techniques.Pulse)
                        .delay(delay)
                        .duration(duration)
                        .withListener(listener)
                        .playOn(view);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                animator = animation;
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                animator = animation;
            }
        };

        // The opening effect is a Bounce; only the chained follow-ups are Pulses.
        pulseAnimator = YoYo.with(Techniques.Bounce)
                .delay(delay)
                .duration(duration)
                .withListener(listener)
                .playOn(view);
    }

    @Override
    protected void startAnimation() {

        stopped = false;
        // Restarts whichever animator was last reported to the listener, whether the Bounce or a
        // Pulse.
        animator.start();
    }

    @Override
    protected void stopAnimation() {

        // Set before cancel so the end of the cancelled animation finds the flag already raised.
        stopped = true;
        animator.cancel();
    }
    
}
