/*
 * Paints a flat light-grey rectangle over its whole measured size and applies view alpha through
 * its paint.
 */
package gift.wallet.modules.specialoffer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WindBellStringView extends View {

	public Paint paint;

	public WindBellStringView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();
	}

	public WindBellStringView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(Color.parseColor("#e0e0e0"));
	}

	@Override
	protected boolean onSetAlpha(int alpha) {
		if (paint != null) {
			paint.setAlpha(alpha);
		}

		return true;
	}

	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
	}
}
