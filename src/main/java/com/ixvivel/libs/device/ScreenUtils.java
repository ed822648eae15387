/*
 * Picks the index of the SCREEN_SIZES row closest to a pixel size by scanning widths in ascending
 * order and stopping once the relative width gap starts growing; among rows with an exact width
 * match, the height gap decides in the same way.
 */
package com.ixvivel.libs.device;

/**
 * 屏幕分辨率处理
 */
public final class ScreenUtils {

    /**
     * 每一行就是一种分辨率的尺寸，例如数组一种 有 240种宽 和320高
     */
    private static int[][] SCREEN_SIZES = {{240, 320}, {320, 480}, {360, 480}, {480, 800}, {480, 854}, {540, 960},
            {640, 960}, {720, 1280}, {800, 1280}, {1080, 1920}, {1440, 2560}};

    /**
     * 返回与给定宽高最接近的分辨率在表中的下标
     */
    public static int getScreenWHType(int widthPixels, int heightPixels) {
        float minWRatio = 100000f;
        float minHRatio = 100000f;
        float wRatio;
        float hRatio;

        int i = 0;
        // Example 480x800: the width gap shrinks to 0 at row 3, whose height also matches; row 4
        // has the same width but a larger height gap, so 3 is returned.
        for (; i < SCREEN_SIZES.length; i++) {
            wRatio = (float) widthPixels / (float) SCREEN_SIZES[i][0] - 1f;
            Logger.error("screen", i + " wRatio = " + wRatio);
            wRatio = Math.abs(wRatio);
            if (wRatio <= minWRatio) {
                if (wRatio == 0) {
                    hRatio = (float) heightPixels / (float) SCREEN_SIZES[i][1] - 1f;
                    Logger.error("screen", i + " hRatio = " + hRatio);
                    hRatio = Math.abs(hRatio);
                    if (hRatio <= minHRatio) {
                        minHRatio = hRatio;
                    } else {
                        Logger.error("screen", "h i = " + (i - 1));
                        return i - 1;
                    }
                }
                minWRatio = wRatio;
            } else {
                Logger.error("screen", "w i = " + (i - 1));
                return i - 1;
            }
        }
        Logger.error("screen", "执行到这里，表示最大的分辨率 10 ");
        // 10 is the last index of the eleven-row table, reached when the gaps never start growing,
        // as for widths of 1440 or more.
        return 10;
    }
}
