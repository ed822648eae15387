/*
 * Routes taps on the main drawer's menu list by row position. Rows 0 to 3 drive the toggle icon's
 * progress, animation and color through MainActivity's drawerToggle and toggleDelegate. Rows 4 to
 * 10 start demo activities, and row 11 clears every Fresco cache through the shared ImageLoader.
 * Positions outside 0 to 11 match no case and do nothing. The mapping is by index only, so
 * reordering the menu items means changing these cases to match.
 */
package com.ts.frescouse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.library.drawer.DrawerResources;

final class MainMenuClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Animation is switched off before forcing progress to 1, and row 1 does the same
                // for 0. Row 2 switches animation back on and calls syncState to refresh the icon.
                activity.drawerToggle.setAnimateEnabled(false);
                activity.toggleDelegate.setProgress(1);
                break;
            case 1:
                activity.drawerToggle.setAnimateEnabled(false);
                activity.toggleDelegate.setProgress(0);
                break;
            case 2:
                activity.drawerToggle.setAnimateEnabled(true);
                activity.drawerToggle.syncState();
                break;
            case 3:
                // Each tap flips alternateColor and applies the matching color. syncState then
                // redraws the toggle with the new color.
                if (activity.alternateColor) {
                    activity.alternateColor = false;
                    activity.toggleDelegate.setColor(DrawerResources.Colors.standard);
                } else {
                    activity.alternateColor = true;
                    activity.toggleDelegate.setColor(DrawerResources.Colors.alternate);
                }
                activity.drawerToggle.syncState();
                break;
            case 4:
                activity.startActivity(new Intent(activity, XmlConfigActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, CodeConfigActivity.class));
                break;
            case 6:
                activity.startActivity(new Intent(activity, LoadListenerActivity.class));
                break;
            case 7:
                activity.startActivity(new Intent(activity, GifActivity.class));
                break;
            case 8:
                activity.startActivity(new Intent(activity, JPEGProgressiveActivity.class));
                break;
            case 9:
                activity.startActivity(new Intent(activity, ListViewActivity.class));
                break;
            case 10:
                activity.startActivity(new Intent(activity, GridViewActivity.class));
                break;
            case 11:
                activity.imageLoader.clearAllCaches();
                Toast.makeText(activity, "清除缓存成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
