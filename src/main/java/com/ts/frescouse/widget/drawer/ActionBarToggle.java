/*
 * Listens to the DrawerLayout and passes the slide offset to the delegate as its progress. It also
 * switches the home button's content description between the open and close strings. syncState
 * puts the delegate on the action bar, so it must be called, for example after the activity is
 * restored, before the icon shows.
 */
package com.ts.frescouse.widget.drawer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Shows a DrawerToggleDelegate as the action bar's home icon and, while animation is enabled,
 * moves it from bars to arrow as the start drawer opens. With animation off the icon keeps the
 * progress last given to the delegate.
 */
public class ActionBarToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final DrawerToggleDelegate delegate;
	private final int openDescriptionRes;
	private final int closeDescriptionRes;
	private boolean animateEnabled = true;

	public ActionBarToggle(Activity activity, DrawerLayout drawerLayout, DrawerToggleDelegate delegate,
			int openDescriptionRes, int closeDescriptionRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.delegate = delegate;
		this.openDescriptionRes = openDescriptionRes;
		this.closeDescriptionRes = closeDescriptionRes;
	}

	public void setAnimateEnabled(boolean animateEnabled) {
		this.animateEnabled = animateEnabled;
	}

	/** Puts the icon on the action bar and matches it to whether the drawer is open. */
	public void syncState() {
		// GravityCompat.START stands for the left drawer in left-to-right layouts and the right
		// drawer in right-to-left ones.
		boolean open = drawerLayout.isDrawerOpen(GravityCompat.START);
		if (animateEnabled) delegate.setProgress(open ? 1 : 0);
		// The activity must have a platform action bar; getActionBar() returns null without one,
		// and the next line would then throw.
		ActionBar actionBar = activity.getActionBar();
		actionBar.setHomeAsUpIndicator(delegate);
		// The description names what pressing the button will do: close when the drawer is open,
		// open when it is closed.
		actionBar.setHomeActionContentDescription(open ? closeDescriptionRes : openDescriptionRes);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// slideOffset runs from 0 (closed) to 1 (open), matching the delegate's progress range.
		if (animateEnabled) delegate.setProgress(slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		if (animateEnabled) delegate.setProgress(1);
		// The description changes even when animation is off, so accessibility text always matches
		// the drawer.
		activity.getActionBar().setHomeActionContentDescription(closeDescriptionRes);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (animateEnabled) delegate.setProgress(0);
		activity.getActionBar().setHomeActionContentDescription(openDescriptionRes);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
