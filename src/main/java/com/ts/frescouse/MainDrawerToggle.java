/*
 * Drawer toggle for the main screen that keeps the base ActionBarToggle behaviour. After the
 * drawer fully opens or closes, it asks the activity to rebuild its options menu.
 */
package com.ts.frescouse;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.ts.frescouse.widget.drawer.ActionBarToggle;
import com.ts.frescouse.widget.drawer.DrawerToggleDelegate;

final class MainDrawerToggle extends ActionBarToggle {
    final MainActivity activity;
    MainDrawerToggle(MainActivity activity, Activity actionBarActivity, DrawerLayout drawerLayout, DrawerToggleDelegate delegate, int openId, int closeId) {
        super(actionBarActivity, drawerLayout, delegate, openId, closeId);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // Runs after super so the toggle's own state is updated before the menu is prepared again
        // for the new drawer state.
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        activity.invalidateOptionsMenu();
    }
}
