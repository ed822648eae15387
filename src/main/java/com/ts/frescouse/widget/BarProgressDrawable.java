/*
 * Draws a translucent bar 4 dp high along the bottom of its bounds. The bar's length is set by the
 * level, and every level change causes a redraw. Its intrinsic size is read from the view each
 * time it is asked for.
 */
package com.ts.frescouse.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Progress image for a drawee: a bar along the bottom whose length follows the level (0 to
 * 10000). It takes the view's size so the hierarchy lays it over the whole image.
 */
public class BarProgressDrawable extends Drawable {
	private final View view;
	private final Paint paint = new Paint();
	private final float barHeight;

	public BarProgressDrawable(View view) {
		this.view = view;
		paint.setColor(0xCC3F51B5);
		barHeight = 4 * view.getResources().getDisplayMetrics().density;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// For bounds 300 wide at level 5000, the bar runs from left to left + 150; level 0 draws a
		// bar of zero width.
		canvas.drawRect(bounds.left, bounds.bottom - barHeight,
				bounds.left + bounds.width() * getLevel() / 10000f, bounds.bottom, paint);
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Returning true tells Drawable that the look changed with the level.
		invalidateSelf();
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		// A view that has not been laid out yet reports 0 here.
		return view.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return view.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
