/*
 * Draws an arc whose sweep follows the stored progress, with the number and a percent sign in the
 * middle; setProgress stores the value and invalidates, so onDraw picks it up on the next frame.
 */
package com.ixvivel.libs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading ring with the percentage in its middle.
 */
public class LoadingCircleView extends View {
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and multiplied by density, so a stroke of 3
        // becomes 6 px on a density-2 screen.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 0 to 100. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps it
        // inside the view bounds.
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starting at -90 degrees begins at the top, and each percent adds 3.6 degrees, so 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 3.6f * progress, false, ringPaint);
        // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline
        // enough to centre the text: an ascent of -11 and a descent of 3 lower it by 4 px.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
