/*
 * Puts SoLoader into test mode before the application's own onCreate runs, so the startup that
 * follows sees that mode.
 */
package com.ixvivel.earn100;

import com.facebook.soloader.SoLoader;

/**
 * Test host: the app's Application with SoLoader in test mode (Robolectric has no native library
 * directory). robolectric.properties names it for every test.
 */
public class EarnTestApp extends EarnApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
