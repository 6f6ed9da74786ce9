/*
 * Moves a view vertically back and forth forever using two view animations that hand off to each
 * other. When the down leg ends, its listener starts the up leg; when the up leg ends, its
 * listener starts the down leg again. attach builds the pair and starts the loop, startAnimation
 * restarts the down leg, and stopAnimation resets and cancels both legs.
 */
package gift.wallet.modules.animation.effects;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import gift.wallet.modules.animation.AnimationBase;

public class PingPongAnimation extends AnimationBase
{
    /**
     * Shared static settings, read only when attach builds the animations, so a change affects
     * later attach calls on every instance.
     */
    public static long duration = 3000;
    /**
     * A fraction of the view's own height. With -0.2 and a 100 px view, the down leg ends 20 px
     * above the start and the up leg begins from that same point, so the hand-off has no jump.
     */
    public static float offset = -0.2f;

    private TranslateAnimation downAnimation;
    private TranslateAnimation upAnimation;

    @Override
    protected void attach(final Context context, final View view)
    {
        downAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, offset);

        upAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, offset, Animation.RELATIVE_TO_SELF, 0.0f);

        // Each leg takes duration ms, so with 3000 one full down-and-up cycle lasts 6 seconds.
        downAnimation.setDuration(duration);
        upAnimation.setDuration(duration);

        view.startAnimation(downAnimation);

        downAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Starting the opposite leg here is what keeps the loop going; neither animation
                // repeats on its own.
                view.startAnimation(upAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        upAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.startAnimation(downAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    @Override
    protected void startAnimation()
    {
       downAnimation.start();
    }

    @Override
    protected void stopAnimation()
    {
        downAnimation.reset();
        upAnimation.reset();
        downAnimation.cancel();
        upAnimation.cancel();
    }

}
