/*
 * Hides the given view with GONE, so it takes no layout space, once the animation it listens to
 * ends; the start and repeat callbacks do nothing.
 */
package com.ixvivel.libs.device;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    private final View view;

    HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
