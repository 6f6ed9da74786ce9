package gift.wallet.modules.specialoffer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One face of the plane: an image that pops (shrinks, then springs back past its size) when
 * playAnimation runs.
 */
public class LikeButtonView extends FrameLayout {

    private ImageView contentView;

    public LikeButtonView(Context context) {
        super(context);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        contentView = new ImageView(getContext());
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getcontentview() {
        return contentView;
    }

    public void playAnimation() {
        contentView.setScaleX(0.7f);
        contentView.setScaleY(0.7f);
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(
                ObjectAnimator.ofFloat(contentView, "scaleX", 0.7f, 1f),
                ObjectAnimator.ofFloat(contentView, "scaleY", 0.7f, 1f));
        pop.setDuration(400);
        pop.setInterpolator(new OvershootInterpolator(4f));
        pop.start();
    }
}
