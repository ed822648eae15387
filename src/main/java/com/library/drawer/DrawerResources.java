/*
 * Holds the drawer arrow's two colour resource ids under one nested class, for passing to
 * DrawerToggleDelegate.setColor.
 */
package com.library.drawer;

import com.app.res.R;

/**
 * Resource ids for the drawer arrow.
 */
public final class DrawerResources {
	/** Colour resource ids for DrawerToggleDelegate.setColor. */
	public static final class Colors {
		public static final int standard = R.color.drawer_arrow_standard;
		public static final int alternate = R.color.drawer_arrow_alternate;
	}
}
