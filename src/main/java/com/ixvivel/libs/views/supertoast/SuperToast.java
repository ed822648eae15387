/*
 * Wraps one inflated view in a new platform Toast on each show(), starting the entry animation on
 * the view just before the toast appears. Every show() records the instance in a static list,
 * which cancelAllSuperToasts uses to cancel each toast and then empty the list. Settings are read
 * at show() time, so they must be set before it.
 */
package com.ixvivel.libs.views.supertoast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A toast with its own look: a background, an optional icon beside the text, an entry animation
 * and a duration in milliseconds (up to 2 s counts as short, longer as long).
 */
public class SuperToast {

    public enum Animations {
        /** Rises and fades in. */
        POPUP,
        /** Grows and fades in. */
        SCALE
    }

    public enum IconPosition {
        TOP
    }

    public static final class Background {
        public static final int BLACK = R.drawable.supertoast_background_black;
    }

    /**
     * Guarded by its own lock. An instance shown twice appears twice, and the list only empties
     * through cancelAllSuperToasts.
     */
    private static final List<SuperToast> shown = new ArrayList<SuperToast>();

    private final Context context;
    private final View view;
    private final TextView textView;
    private Toast toast;
    private Animations animations = Animations.POPUP;
    private int duration = 2000;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int xOffset;
    private int yOffset;

    public SuperToast(Context context) {
        // Holding the application context keeps an instance in the static list from holding the
        // caller's activity.
        this.context = context.getApplicationContext();
        view = LayoutInflater.from(this.context).inflate(R.layout.supertoast, null);
        textView = (TextView) view.findViewById(R.id.supertoast_text);
        // The default is 64 dp above the bottom: 128 px at density 2. setGravity replaces it.
        yOffset = (int) (64 * this.context.getResources().getDisplayMetrics().density);
    }

    public void setAnimations(Animations animations) {
        this.animations = animations;
    }

    public void setBackground(int drawableId) {
        view.setBackgroundResource(drawableId);
    }

    /** In sp. */
    public void setTextSize(int sp) {
        textView.setTextSize(sp);
    }

    /** In milliseconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setIcon(int drawableId, IconPosition position) {
        // The icon always goes in the text view's top compound slot, above the text, at its
        // intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    /** True while the toast's view is on screen. */
    public boolean isShowing() {
        return view.isShown();
    }

    public void show() {
        if (toast != null) {
            // Cancelling the last toast stops a second show() from queuing behind the first; the
            // same view is then moved into a new Toast.
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setView(view);
        // Toast only knows short and long: 2000 ms gives LENGTH_SHORT and 2001 ms gives
        // LENGTH_LONG, so the exact milliseconds are not kept.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        view.startAnimation(entryAnimation());
        toast.show();
        synchronized (shown) {
            shown.add(this);
        }
    }

    private Animation entryAnimation() {
        // Passing true makes the children share the set's interpolator, and the set's 250 ms
        // duration applies to each of them.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        if (animations == Animations.SCALE) {
            set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f));
        } else {
            // POPUP starts half the view's own height lower and slides up to its place while
            // fading in.
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0));
        }
        set.setDuration(250);
        return set;
    }

    private void dismiss() {
        if (toast != null) {
            // Nulling the toast lets a later show() skip a cancel on a toast that is already gone.
            toast.cancel();
            toast = null;
        }
    }

    /** Takes every SuperToast shown so far off the screen. */
    public static void cancelAllSuperToasts() {
        // Holding the lock keeps a show() on another thread from adding to the list during the
        // loop.
        synchronized (shown) {
            for (SuperToast superToast : shown) {
                superToast.dismiss();
            }
            shown.clear();
        }
    }
}
