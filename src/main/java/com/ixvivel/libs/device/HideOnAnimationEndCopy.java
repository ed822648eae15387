package com.ixvivel.libs.device;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same behaviour as HideOnAnimationEnd: the given view becomes GONE when the animation ends, and
 * start and repeat are ignored.
 */
final class HideOnAnimationEndCopy implements Animation.AnimationListener {
    private final View album2_cell_select_layout;

    HideOnAnimationEndCopy(View album2_cell_select_layout) {
        this.album2_cell_select_layout = album2_cell_select_layout;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        album2_cell_select_layout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
