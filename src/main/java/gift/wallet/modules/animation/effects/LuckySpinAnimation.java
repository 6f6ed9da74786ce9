/*
 * Turns an ImageView into a frame-by-frame spinner. attach swaps the view's image for an
 * animation-list background and starts it, and startAnimation and stopAnimation then start or stop
 * that same drawable.
 */
package gift.wallet.modules.animation.effects;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationBase;

public class LuckySpinAnimation extends AnimationBase {
    private AnimationDrawable spinDrawable;

    @Override
    protected void attach(Context context, View view) {
        if (view instanceof ImageView) {
            ImageView spingView = ((ImageView) view);
            // Clears the foreground image so it does not cover the frames drawn as the background.
            spingView.setImageResource(0);
            spingView.setBackgroundResource(R.drawable.operate_lucky_spin_animation_list);
            // The cast holds only because the resource is an animation-list. For any other view
            // type spinDrawable stays null, and start and stop do nothing.
            spinDrawable = (AnimationDrawable) view.getBackground();
            spinDrawable.start();
        }
    }

    @Override
    protected void startAnimation() {
        if (spinDrawable != null) {
            spinDrawable.start();
        }
    }

    @Override
    protected void stopAnimation() {
        if (spinDrawable != null) {
            spinDrawable.stop();
        }
    }
}
