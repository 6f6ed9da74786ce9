package gift.wallet.modules.animation.effects;

import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import gift.wallet.modules.animation.AnimationBase;

public class SwingAnimation extends AnimationBase
{
    /**
     * Set only from onAnimationStart, so it is null until that callback has run; start and stop skip the
     * call while null.
     */
    private com.nineoldandroids.animation.Animator animator;
    private com.nineoldandroids.animation.Animator.AnimatorListener listener;
    private boolean stopped;

    @Override
    protected void attach(final Context context, final View view)
    {
        listener = new com.nineoldandroids.animation.Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
            {
                animator = animation;
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
            {
                if (stopped)
                {
                    return;
                }
                // Re-queues the same Swing with the same listener on onAnimationEnd, so the swing
                // keeps repeating with these values.
                YoYo.with(Techniques.Swing)
                        .withListener(listener)
                        .delay(1500)
                        .duration(1300)
                        .playOn(view);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation)
            {

            }
        };

        // Same values as the repeat in onAnimationEnd, so the first run and every later run are alike.
        YoYo.with(Techniques.Swing)
                .withListener(listener)
                .delay(1500)
                .duration(1300)
                .playOn(view);
    }

    @Override
    protected void startAnimation()
    {
        stopped = false;
        if (animator != null)
        {
            animator.start();
        }
    }

    @Override
    protected void stopAnimation()
    {
        stopped = true;
        if (animator != null)
        {
            animator.cancel();
            animator.cancel();
        }
    }
    
}
