/*
 * Every getInstance call reads the display metrics again, so a rotation shows up on the next call.
 */
package com.ixvivel.libs.device;

import android.content.Context;

/**
 * The screen size in pixels at the time of the call; width and screenWidth hold the same value.
 */
public final class ScreenInfo {
    public int screenWidth;
    public int width;

    private ScreenInfo(Context context) {
        // widthPixels follows the current orientation.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth;
    }

    public static ScreenInfo getInstance(Context context) {
        return new ScreenInfo(context);
    }
}
