/*
 * Both constructors end in the two-argument one, so every instance, made in code or from XML,
 * scales its drawable with FIT_CENTER.
 */
package com.ixvivel.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of one big-image gallery page: the whole picture fitted and centred.
 */
public class ImageViewTouchBase extends ImageView {

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
