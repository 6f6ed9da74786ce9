package com.brivenor.yuxiaoqing.pinad.loading.renderer.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the loading spinner: a white arc turning round the centre of the view, one turn per
 * duration.
 */
public class LoadingRenderer {

    private static final long DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float radius;
    private float progress;

    public LoadingRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 20 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public long getDuration() {
        return DURATION;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void draw(Canvas canvas, int width, int height) {
        float cx = width / 2f;
        float cy = height / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, progress * 360f, 270f, false, paint);
    }
}
