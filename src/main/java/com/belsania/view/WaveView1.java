package com.belsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery fill: the view is filled from the bottom up to the given percent, with a wave along
 * the top of the fill.
 */
public class WaveView1 extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int waveValue = 0;

    public WaveView1(Context context) {
        this(context, null);
    }

    public WaveView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backPaint.setColor(0x33FFFFFF);
        wavePaint.setColor(0xCC4CAF50);
    }

    /**
     * @param percent battery percent, kept within 0..100
     */
    public void setWaveValue(int percent) {
        waveValue = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getWaveValue() {
        return waveValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        canvas.drawRect(0, 0, width, height, backPaint);
        if (waveValue == 0) {
            return;
        }
        float level = height - height * waveValue / 100f;
        float amplitude = waveValue == 100 ? 0 : Math.min(height / 20f, 12f);
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / width);
            path.lineTo(x, y);
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, wavePaint);
    }
}
