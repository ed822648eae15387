/*
 * Builds view and activity transitions. The activity helpers swap in window animations through
 * overridePendingTransition. The factories return new, unstarted Animation objects; the slides and
 * the collapse attach a listener that acts on the given view when the animation ends.
 */
package com.ixvivel.libs.device;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.ixvivel.ResourceIds.TransitionAnim;

public final class AnimationUtil {

    public static void alphaInAndOut(Activity act) {
        // overridePendingTransition only takes effect when called just after startActivity or
        // finish.
        act.overridePendingTransition(TransitionAnim.alphaIn, TransitionAnim.alphaOut);
    }

    /**
     * Vertical slide only over 600 ms; the listener is attached so the view's state changes when
     * the slide ends.
     */
    public static Animation getInAnim(int fromYDelta, int toYDelta, View view) {
        // The deltas are pixels relative to the view's laid-out position, so, for example, a slide
        // from the view's height to 0 rises into place.
        TranslateAnimation anim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        anim.setDuration(600);

        anim.setAnimationListener(new ShowOnAnimationEnd(view));

        return anim;
    }

    /**
     * The same 600 ms vertical slide as getInAnim, but it ends with HideOnAnimationEnd on the
     * given view.
     */
    public static Animation getOutAnim(int fromYDelta, int toYDelta, View view) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        anim.setDuration(600);

        anim.setAnimationListener(new HideOnAnimationEnd(view));

        return anim;
    }

    // 纵向缩小至消失的退出动画
    public static Animation getOutAnimTest(View view) {
        // Collapses height from full to zero while width stays; the default pivot is the top-left
        // corner, so the view shrinks toward its top edge.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        // Half the length of the slides.
        scaleAnim.setDuration(300);
        // Keeps the collapsed state after the end instead of snapping back to full size.
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new HideOnAnimationEnd(view));
        return scaleAnim;
    }

    /**
     * Each call returns a new instance, so several spinners never share one animation.
     */
    public static RotateAnimation getPageLoadingAnimation() {
        // One full turn every 2.5 s about the view centre; linear and infinite so the spin never
        // slows or stops.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // RESTART jumps back to 0 degrees after each turn, which cannot be seen because 0 and 360
        // degrees look the same.
        rotateAnimation.setRepeatMode(Animation.RESTART);

        return rotateAnimation;
    }

    public static AlphaAnimation getTipsAnimation() {
        // Shows for 1.3 s, then fades from 0.9 to 0 over 0.7 s, 2 s in all; without fillAfter the
        // view returns to full opacity afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 0.0f);
        alphaAnimation.setDuration(700);
        alphaAnimation.setStartOffset(1300);
        return alphaAnimation;
    }

    /**
     * Same pattern as alphaInAndOut, using the push-left pair of resources.
     */
    public static void pushLeftInAndOut(Activity act) {
        act.overridePendingTransition(TransitionAnim.pushLeftIn, TransitionAnim.pushLeftOut);
    }

    public static void pushRightInAndOut(Activity act) {
        act.overridePendingTransition(TransitionAnim.pushRightIn, TransitionAnim.pushRightOut);
    }
}
