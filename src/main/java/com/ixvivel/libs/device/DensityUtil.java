/*
 * Multiplies by the display density: 30 dp at density 2.0 gives 60.0 px.
 */
package com.ixvivel.libs.device;

import android.content.Context;

/**
 * dp to pixels, unrounded.
 */
public final class DensityUtil {

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
