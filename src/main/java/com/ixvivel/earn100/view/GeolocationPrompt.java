/*
 * One object serves as both the click and the cancel listener for the dialog that show builds, and
 * turns whichever comes first into a GeolocationPermissions.Callback.invoke for the origin.
 */
package com.ixvivel.earn100.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Asks the user before a web page gets the device location. Each answer is given with retain
 * false, so the origin is asked again next time.
 */
public final class GeolocationPrompt implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final String origin;
	private final GeolocationPermissions.Callback callback;

	private GeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
		this.origin = origin;
		this.callback = callback;
	}

	public static void show(Activity activity, String origin, GeolocationPermissions.Callback callback) {
		GeolocationPrompt prompt = new GeolocationPrompt(origin, callback);
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", prompt).setNegativeButton("拒绝", prompt).setOnCancelListener(prompt).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button grants access; the negative button gives false.
		callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Back or a tap outside cancels the dialog, and the cancel is answered as a denial, so the
		// page still gets a reply.
		callback.invoke(origin, false, false);
	}
}
