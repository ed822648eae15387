/*
 * A one-method wrapper that fixes TimeUtil.invalidClickInterval at 1000 ms.
 */
package com.ixvivel.libs.device;

/**
 * Repeat-tap guard; the same debounce as TimeUtil.invalidClickInterval.
 */
public final class ClickUtils {

    /** True when the previous accepted click was less than a second ago. */
    public static boolean isFastClick() {
        return TimeUtil.invalidClickInterval(1000);
    }
}
