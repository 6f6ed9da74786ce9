package gift.wallet.modules.specialoffer;

import android.view.animation.Interpolator;

// Stays at 0 and jumps to 1 only at the very end of the animation.
public class StepInterpolator implements Interpolator{
    @Override
    public float getInterpolation(float v) {
        // With a 250 ms fade, the jump lands at 247.5 ms.
        float threshold = 0.99f;
        return (v < threshold) ? 0f : 1f;
    }
}
