package com.library.drawer;

import com.ixvivel.R;

/**
 * Colour resource ids of the drawer toggle: its standard colour and the alternate one.
 */
public final class DrawerResources {

    public static final class Colors {
        public static final int standard = R.color.drawer_toggle_standard;
        public static final int alternate = R.color.drawer_toggle_alternate;
    }
}
