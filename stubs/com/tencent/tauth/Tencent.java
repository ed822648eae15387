package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Tencent QQ SDK entry point (no registry serves the SDK). QQ is an outside app,
 * so each call hands on to the QQ app itself (package com.tencent.mobileqq) through its launch
 * intent, and answers false when QQ is not on the device.
 */
public class Tencent {

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Opens QQ on the group whose key is given. */
	public boolean joinQQGroup(Activity activity, String key) {
		Bundle extras = new Bundle();
		extras.putString("group_key", key);
		return open(activity, extras, -1);
	}

	/**
	 * Hands a link to QQ for sharing: flag 0 to a chat, 1 to Qzone. QQ answers through
	 * onActivityResult with requestCode (RESULT_OK when sent).
	 */
	public boolean share(Activity activity, int flag, String url, String title, String description,
			String imageUrl, int requestCode) {
		Bundle extras = new Bundle();
		extras.putInt("share_flag", flag);
		extras.putString("url", url);
		extras.putString("title", title);
		extras.putString("description", description);
		extras.putString("image_url", imageUrl);
		return open(activity, extras, requestCode);
	}

	/**
	 * Unlike the SDK, no QQ share or group page is asked for: only QQ's launch intent is started,
	 * with the extras added. The -1 passed by joinQQGroup asks Android for no result.
	 */
	private boolean open(Activity activity, Bundle extras, int requestCode) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
		if (intent == null) {
			return false;
		}
		extras.putString("app_id", appId);
		activity.startActivityForResult(intent.putExtras(extras), requestCode);
		return true;
	}
}
