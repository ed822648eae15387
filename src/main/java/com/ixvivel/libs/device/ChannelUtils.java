/*
 * Looks up one manifest meta-data entry of the app's own package and returns it as text. A failed
 * lookup is logged and falls back to "".
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, as the manifest's UMENG_CHANNEL meta-data names it.
 */
public final class ChannelUtils {

    /** "" when the manifest names no channel. */
    public static String getUmengChanel(Context context) {
        try {
            // Without GET_META_DATA the returned info has a null metaData, and the method would
            // always give "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf also covers non-string values; for example, a channel stored as
                // the integer 123 becomes "123".
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
