package com.brivenor.yuxiaoqing.pinad.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brivenor.yuxiaoqing.pinad.loading.renderer.impl.LoadingRenderer;

/**
 * Cover shown over a web page while it loads: draws its renderer's spinner, turning while the
 * view is shown.
 */
public class LoadingView extends View {

    private LoadingRenderer renderer;
    private ValueAnimator animator;

    public LoadingView(Context context) {
        super(context);
    }

    public void setLoadingRenderer(LoadingRenderer renderer) {
        this.renderer = renderer;
        updateAnimation();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.draw(canvas, getWidth(), getHeight());
        }
    }

    private void updateAnimation() {
        if (renderer != null && getWindowToken() != null && isShown()) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(renderer.getDuration());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        renderer.setProgress((Float) animation.getAnimatedValue());
                        invalidate();
                    }
                });
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
