/*
 * Progress overlay that covers the not-yet-loaded part of loadImage with a translucent black mask
 * and prints the percentage in white at the center. Drawable levels run from 0 to 10000. The size
 * is taken from the activity's loadImage, and each level change is also written onto loadButton.
 */
package com.ts.frescouse;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class ProgressDrawable extends Drawable {
	private Paint maskPaint;

	private Paint textPaint;

	private Rect textBounds;

	private Rect fillRect;
	final LoadListenerActivity activity;

	ProgressDrawable(LoadListenerActivity listenerActivity) {
		super();
		activity = listenerActivity;
	}

	public final void draw(Canvas canvas) {
		// Paints and rects are created on the first draw. The mask's right and bottom edges are
		// fixed then, so later size changes to loadImage move only the top edge.
		if (maskPaint == null) {
			maskPaint = new Paint();
			maskPaint.setColor(0x77000000);
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(40);
			fillRect = new Rect();
			fillRect.left = 0;
			fillRect.right = getIntrinsicWidth();
			fillRect.bottom = getIntrinsicHeight();
			textBounds = new Rect();
		}
		// The top edge moves down as the level rises. For a 400px view at level 2500, top = 400 *
		// 2500 / 10000 = 100, so the mask covers y 100 to 400 and the text reads 25%.
		fillRect.top = getIntrinsicHeight() * getLevel() / 10000;
		canvas.drawRect(fillRect, maskPaint);
		String text = String.format("%d%%", getLevel() / 100);
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
		int x = getIntrinsicWidth() / 2 - textBounds.width() / 2;
		// Centers the text's line box vertically and converts that to a baseline. With h = 400,
		// top = -42 and bottom = 11: (400 - 11 - 42) / 2 = 173, and 173 + 42 = 215.
		int y = ((getIntrinsicHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2) - fontMetricsInt.top;
		canvas.drawText(text, x, y, textPaint);
	}

	public final int getIntrinsicHeight() {
		return activity.loadImage.getHeight();
	}

	public final int getIntrinsicWidth() {
		return activity.loadImage.getWidth();
	}

	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	protected final boolean onLevelChange(int level) {
		this.activity.loadButton.setText(String.format("%d/10000", level));
		// At the full level of 10000, the raw count set just above is replaced by the done label.
		if (level == 10000) {
			this.activity.loadButton.setText("加载完毕");
		}
		return super.onLevelChange(level);
	}

	public final void setAlpha(int alpha) {
	}

	public final void setColorFilter(ColorFilter colorFilter) {
	}
}
