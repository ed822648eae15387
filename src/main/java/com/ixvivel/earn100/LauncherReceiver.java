/*
 * Broadcast receiver for the main activity: an intent whose isLauncher extra is true switches to
 * the tab with id tabIds[4]. On every broadcast, even one with a null intent, tabMineNewDot is
 * shown when push, debug or simulator mode is on in the application, and hidden otherwise.
 */
package com.ixvivel.earn100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class LauncherReceiver extends BroadcastReceiver {

    final MainActivity activity;

    LauncherReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            boolean isLauncher = intent.getBooleanExtra("isLauncher", false);
            if (isLauncher) {
                activity.selectTab(activity.tabIds[4]);
            }
        }
        if (activity.app.isPushEnabled || activity.app.isDebug || activity.app.isSimulator)
            activity.tabMineNewDot.setVisibility(View.VISIBLE);
        else
            activity.tabMineNewDot.setVisibility(View.GONE);
    }
}
