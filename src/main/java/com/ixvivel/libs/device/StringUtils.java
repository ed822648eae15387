/*
 * Small static helpers for text.
 */
package com.ixvivel.libs.device;

import android.content.Context;

/**
 * Clipboard and parsing helpers for the web pages' commands.
 */
public final class StringUtils {

    /** Copies the text and tells the user so. */
    public static void copyTOClipboard(Context context, String text) {
        // Runs CopyClickListener's click handler with no dialog and index 0, so copying and its
        // message match that listener's action.
        new CopyClickListener(context, text).onClick(null, 0);
    }

    /** Text that is not a number gives 0. */
    public static float string2float(String str) {
        try {
            // "1.5" gives 1.5f, while null or "abc" gives 0.
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
