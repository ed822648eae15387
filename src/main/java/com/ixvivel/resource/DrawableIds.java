/*
 * Gives other packages the toast icon background id under a fixed name.
 */
package com.ixvivel.resource;

import com.ixvivel.R;

/**
 * Drawable ids of the toast helpers.
 */
public final class DrawableIds {
    public static final int toast_icon_background = R.drawable.toast_icon_background;
}
