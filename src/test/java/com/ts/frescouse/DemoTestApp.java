package com.ts.frescouse;

import com.facebook.soloader.SoLoader;

/**
 * Test host: the demo's Application with SoLoader in test mode (Robolectric has no native
 * library directory).
 */
public class DemoTestApp extends FrescoAPP {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
