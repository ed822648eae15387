/*
 * A view that dims itself as touch feedback: touch down schedules a fade to clear, release runs
 * performClick and schedules a fade back in, and cancel also schedules a fade back in, each posted
 * 150 ms later. The posted runnables call alphaAnimation, which runs a 500 ms alpha animation on
 * the view.
 */
package com.ixvivel.earn100.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvivel.libs.device.Logger;

public class TouchView extends View {
    
    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void alphaAnimation(View v, float fromAlpha, float toAlpha) {
        ObjectAnimator objectAnimator = ObjectAnimator
        .ofFloat(v, "alpha", new float[] { fromAlpha, toAlpha }).setDuration(500);
        objectAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.e("ACTION_DOWN");
            postDelayed(new FadeOutRunnable(this), 150);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.e("ACTION_UP");
            performClick();
            postDelayed(new FadeInRunnable(this), 150);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            Logger.e("ACTION_CANCEL");
            postDelayed(new CancelFadeInRunnable(this), 150);
        }
        // Consuming every event, including down, keeps the gesture's later up or cancel coming
        // here.
        return true;
    }
}
