/*
 * Sets the alpha of the activity's window.
 */
package com.ixvivel.libs.device;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers.
 */
public final class WindowUtils {

    /** Dims (below 1) or restores (1) the whole activity window, e.g. behind a popup. */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // A change to the attributes object only takes effect once it is passed back through
        // setAttributes; call with 0.5f to dim and 1f to restore.
        activity.getWindow().setAttributes(lp);
    }
}
