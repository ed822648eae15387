/*
 * Holds a progress value that setMainProgress clamps to 0..mMaxProgress and draws as an arc.
 * CartoonAnimator drives the ring from a Timer: each tick sends a message to a CartoonHandler made
 * with the animator. stopCartoon cancels the timer and ends the ticks.
 */
package com.ixvivel.libs.views.jkyrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A ring filled clockwise from the top in proportion to mainProgress / mMaxProgress.
 */
public class CircleProgress extends View {
    int mMaxProgress = 100;
    private int mainProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#e8453c"));
    }

    public void setMainProgress(int progress) {
        // Clamping keeps the sweep within 0 to 360 degrees: with mMaxProgress 100, 150 becomes 100
        // and -5 becomes 0.
        mainProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // For example, mainProgress 25 out of 100 sweeps 90 degrees from the top.
        canvas.drawArc(oval, -90, 360f * mainProgress / mMaxProgress, false, paint);
    }

    /**
     * Fills the ring step by step, one step a tick through CartoonHandler, until it is full.
     */
    public static final class CartoonAnimator {
        boolean running;
        float progress;
        final CircleProgress circleProgress;
        private final CartoonHandler handler = new CartoonHandler(this);
        private Timer timer;

        public CartoonAnimator(CircleProgress circleProgress) {
            this.circleProgress = circleProgress;
        }

        public void startCartoon(long tickMillis) {
            // Stopping first cancels any earlier timer, so only one ticks at a time; progress then
            // starts again from 0.
            stopCartoon();
            progress = 0;
            running = true;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so it only sends message 16 to the
                    // handler and never touches the view.
                    handler.sendEmptyMessage(16);
                }
            }, 0, tickMillis);
        }

        public void stopCartoon() {
            running = false;
            if (timer != null) {
                // A cancelled Timer cannot be scheduled again, so it is dropped and startCartoon
                // makes a new one.
                timer.cancel();
                timer = null;
            }
        }
    }
}
