package com.ixvivel.libs.device;

import android.view.View;
import android.view.animation.Animation;

/**
 * The view becomes visible only when the animation ends, not when it starts; start and repeat do
 * nothing.
 */
final class ShowOnAnimationEnd implements Animation.AnimationListener {
    private final View paramView;

    ShowOnAnimationEnd(View paramView) {
        this.paramView = paramView;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        paramView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
