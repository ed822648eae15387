/*
 * Makes the given view visible once the animation it listens to ends, so it appears only after the
 * animation finishes; the start and repeat callbacks do nothing.
 */
package com.ixvivel.libs.device;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationEnd implements Animation.AnimationListener {
    private final View view;

    ShowOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
