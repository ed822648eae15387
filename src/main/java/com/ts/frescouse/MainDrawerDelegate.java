/*
 * Drawer toggle delegate for MainActivity. isLayoutRtl returns false whatever the device's locale
 * or layout direction.
 */
package com.ts.frescouse;

import android.content.Context;

import com.ts.frescouse.widget.drawer.DrawerToggleDelegate;

final class MainDrawerDelegate extends DrawerToggleDelegate {
	final MainActivity activity;

	MainDrawerDelegate(MainActivity mainActivity, Context context) {
		super(context);
		activity = mainActivity;
	}

	@Override
	public final boolean isLayoutRtl() {
		return false;
	}
}
