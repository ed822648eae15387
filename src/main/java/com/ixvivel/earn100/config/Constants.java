package com.ixvivel.earn100.config;

import android.os.Environment;

public final class Constants {
	/**
	 * Folder for downloaded installers, the one UpdateDialogActivity saves to. It has no trailing
	 * slash: callers append "/" + name, and its parent exists, so mkdir() is enough.
	 */
	public static final String SAVE_PATH = Environment.getExternalStorageDirectory().toString() + "/jky";
}
