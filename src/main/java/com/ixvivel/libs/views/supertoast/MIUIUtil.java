/*
 * Detects MIUI from a system property and, on MIUI, asks just once whether to open the system's
 * permission editor for this app. The answer is remembered through a SharedPrefs flag.
 */
package com.ixvivel.libs.views.supertoast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvivel.libs.device.SharedPrefs;

import java.lang.reflect.Method;

/**
 * MIUI hides toast windows of apps without its "floating window" permission. On MIUI this asks
 * the user once to grant it, through MIUI's own permission screen.
 */
public final class MIUIUtil {

    /**
     * SystemProperties is hidden API, so it is reached by reflection; any failure, or an empty or
     * missing value, counts as not MIUI.
     */
    static boolean isMIUI() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }

    public static void showOpenMiuiPermissionActivityDialog(final Activity activity) {
        SharedPrefs prefs = SharedPrefs.make(activity);
        if (!isMIUI() || prefs.getBooleanData("miui_permission_asked", false)) {
            return;
        }
        // The flag is set before the dialog shows, so cancelling or dismissing it still means the
        // user is never asked again.
        prefs.setBooleanData("miui_permission_asked", true);
        new AlertDialog.Builder(activity).setMessage("请在权限管理中开启“显示悬浮窗”，以便正常显示提示信息")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.putExtra("extra_pkgname", activity.getPackageName());
                        // startActivity throws when no activity answers the MIUI action, as on
                        // builds without it; the exception is caught so the click cannot crash the
                        // app.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }
}
