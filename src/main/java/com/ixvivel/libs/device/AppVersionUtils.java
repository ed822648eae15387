/*
 * Reads the app's own PackageInfo through one helper and returns its version code or version name.
 * A failed lookup gives a default value instead of an exception.
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's own version code and name.
 */
public final class AppVersionUtils {

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags of 0 ask for no extra sections; the version fields are always filled.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** 0 when the package cannot be read. */
    public static int getCurrentVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** "" when the package cannot be read. */
    public static String getCurrentVersionName(Context context) {
        try {
            // Android documents that versionName can be null when the manifest sets none, so null
            // can come back as well as "".
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
