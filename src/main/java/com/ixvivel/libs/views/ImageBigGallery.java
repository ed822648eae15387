/*
 * Turns every fling into a single D-pad key press, so a fling moves exactly one page instead of
 * coasting, and gives children added without layout params a size that fills the gallery.
 */
package com.ixvivel.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * A Gallery of full-size pages that moves one page per fling.
 */
@SuppressWarnings("deprecation")
public class ImageBigGallery extends Gallery {

    public ImageBigGallery(Context context) {
        super(context);
    }

    public ImageBigGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX means the finger moved right, which shows the previous page;
        // returning true marks the fling as handled.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
