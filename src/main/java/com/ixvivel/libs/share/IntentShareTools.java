/*
 * Builds intents for other apps and starts them through one helper that turns any launch failure
 * into a toast naming what is missing. The WeChat intents name an explicit component in that
 * package, so no chooser appears and only that app can receive them; the browser intent is
 * implicit. The lazily created singleton holds no state.
 */
package com.ixvivel.libs.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.ixvivel.libs.device.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares through other apps' intents: a link to the browser, text to a WeChat chat, pictures
 * with a caption to WeChat Moments.
 */
public final class IntentShareTools {
	private static final String WECHAT = "com.tencent.mm";
	private static IntentShareTools instance;

	public static synchronized IntentShareTools getInstance() {
		if (instance == null) {
			instance = new IntentShareTools();
		}
		return instance;
	}

	public void BrowserShare(Activity activity, String url) {
		start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "没有可用的浏览器");
	}

	public void wxFirendsShare(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// When this component is absent, startActivity throws and start shows the install toast
		// instead.
		intent.setComponent(new ComponentName(WECHAT, WECHAT + ".ui.tools.ShareImgUI"));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(activity, intent, "请先安装微信");
	}

	public void wxShare(Activity activity, ArrayList<String> imagePaths, String text) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : imagePaths) {
			// Each path becomes a file URI in list order.
			uris.add(Uri.fromFile(new File(path)));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setComponent(new ComponentName(WECHAT, WECHAT + ".ui.tools.ShareToTimeLineUI"));
		intent.setType("image/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.putExtra("Kdescription", text);
		start(activity, intent, "请先安装微信");
	}

	/**
	 * Any exception ends in the toast, not only a missing target, and nothing reaches the caller.
	 */
	private static void start(Activity activity, Intent intent, String whenMissing) {
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showToastShort(activity, whenMissing);
		}
	}
}
