/*
 * Parses trimmed text as an int or a long and turns every failure into 0.
 */
package com.ixvivel.libs.device;

/**
 * Lenient number parsing: text that is not a number gives 0.
 */
public final class ConvertUtil {

    public static int string2int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long string2long(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
