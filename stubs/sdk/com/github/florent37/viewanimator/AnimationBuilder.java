// Small working replacement for the ViewAnimator library's step builder (not served by any registry): the members the app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private boolean nextValueInDp = false;
    private long duration = 3000;
    private Interpolator interpolator;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /** The values of the next property call are in dp. */
    public AnimationBuilder dp() {
        nextValueInDp = true;
        return this;
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.setStopListener(stopListener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    private AnimationBuilder property(String name, float... values) {
        float[] converted = values.clone();
        if (nextValueInDp) {
            for (int i = 0; i < converted.length; i++) {
                converted[i] = toPx(converted[i]);
            }
            nextValueInDp = false;
        }
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, converted));
        }
        return this;
    }

    private float toPx(float dp) {
        if (views.length == 0 || views[0] == null) {
            return dp;
        }
        return dp * views[0].getContext().getResources().getDisplayMetrics().density;
    }

    AnimatorSet createAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        return set;
    }
}
