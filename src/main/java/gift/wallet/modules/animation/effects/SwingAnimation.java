package gift.wallet.modules.animation.effects;

import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import gift.wallet.modules.animation.AnimationBase;

public class SwingAnimation extends AnimationBase
{
    /**
     * Set only from callback a, so it is null until that callback has run; start and stop skip the
     * call while null.
     */
    private com.d.a.a_2 animator;
    private com.d.a.a_2.a_3 listener;

    @Override
    protected void attach(final Context context, final View view)
    {
        listener = new com.d.a.a_2.a_3()
        {
            @Override
            public void a(com.d.a.a_2 animation)
            {
                animator = animation;
            }

            @Override
            public void b(com.d.a.a_2 animation)
            {
                // Re-queues the same Swing with the same listener on b, so the swing keeps
                // repeating with these values.
                YoYo.with(Techniques.Swing)
                        .withListener(listener)
                        .b(1500)
                        .a(1300)
                        .playOn(view);
            }

            @Override
            public void c(com.d.a.a_2 animation)
            {

            }

            @Override
            public void d(com.d.a.a_2 animation)
            {

            }
        };

        // Same values as the repeat in b, so the first run and every later run are alike.
        YoYo.with(Techniques.Swing)
                .withListener(listener)
                .b(1500)
                .a(1300)
                .playOn(view);
    }

    @Override
    protected void startAnimation()
    {
        if (animator != null)
        {
            animator.a();
        }
    }

    @Override
    protected void stopAnimation()
    {
        if (animator != null)
        {
            animator.b();
            animator.b();
        }
    }
    
}
