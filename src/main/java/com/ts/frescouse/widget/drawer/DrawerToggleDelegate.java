/*
 * Keeps the morph progress as the drawable's level. Every level change redraws the icon. draw
 * builds one path of three line segments, each placed by linear interpolation between its bar and
 * its arrow end points in dp, scaled by density. The path is drawn centred in the bounds and
 * mirrored when isLayoutRtl is true.
 */
package com.ts.frescouse.widget.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.app.res.R;

/**
 * The drawer toggle's icon: three bars at progress 0 that turn into a back arrow at progress 1.
 * The progress is kept as the drawable's level (0 to 10000).
 */
public abstract class DrawerToggleDelegate extends Drawable {
	/** Each bar's ends (x1, y1, x2, y2) in dp from the centre, as bars and as the arrow. */
	private static final float[][] BARS = {{-9, -6, 9, -6}, {-9, 0, 9, 0}, {-9, 6, 9, 6}};
	/**
	 * All three segments start at (-8, 0), the arrow's tip: the outer bars become the two heads
	 * and the middle bar the shaft.
	 */
	private static final float[][] ARROW = {{-8, 0, 0, -8}, {-8, 0, 8, 0}, {-8, 0, 0, 8}};
	private static final int SIZE_DP = 24;

	private final Context context;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One Path is reset and refilled on every draw rather than allocated per frame.
	 */
	private final Path path = new Path();

	public DrawerToggleDelegate(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(ContextCompat.getColor(context, R.color.drawer_arrow_standard));
	}

	/** True draws the icon mirrored, the arrow pointing right. */
	public abstract boolean isLayoutRtl();

	/** 0 shows the bars, 1 the arrow; values between show the morph. */
	public void setProgress(float progress) {
		// Rounding maps 0.5 to level 5000; Drawable keeps levels as whole numbers.
		setLevel(Math.round(progress * 10000));
	}

	/** Takes a colour resource id (such as DrawerResources.Colors.standard), not a colour. */
	public void setColor(int colorResId) {
		// The colour is resolved from the resource on each call; a raw colour int here would be
		// taken as a resource id.
		paint.setColor(ContextCompat.getColor(context, colorResId));
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Level 10000 gives t = 1, the full arrow; level 0 gives the bars.
		float t = getLevel() / 10000f;
		Rect bounds = getBounds();
		path.reset();
		for (int i = 0; i < BARS.length; i++) {
			// At t = 0.5 the top bar's first x is -9 + (-8 - -9) * 0.5 = -8.5 dp, times density.
			path.moveTo(at(i, 0, t), at(i, 1, t));
			path.lineTo(at(i, 2, t), at(i, 3, t));
		}
		canvas.save();
		// The points are relative to the centre, so the canvas is moved to the bounds' centre
		// first. The scale below then mirrors the icon about that centre.
		canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
		if (isLayoutRtl()) canvas.scale(-1, 1);
		canvas.drawPath(path, paint);
		// restore undoes the translate and any mirror, so the canvas goes back to the caller as it
		// came.
		canvas.restore();
	}

	private float at(int bar, int coordinate, float t) {
		float from = BARS[bar][coordinate];
		return (from + (ARROW[bar][coordinate] - from) * t) * density;
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		// 24 dp, rounded to whole pixels: 72 px at density 3.
		return Math.round(SIZE_DP * density);
	}

	@Override
	public int getIntrinsicHeight() {
		return Math.round(SIZE_DP * density);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
