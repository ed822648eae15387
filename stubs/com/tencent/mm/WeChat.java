package com.tencent.mm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the WeChat app and its SDK: share, sign-in and pay (no registry serves them).
 * WeChat is a sign-in and billing service, so this is a plain stand-in: WeChat is not installed
 * and every payment goes unpaid, unless a test's own call says otherwise (setInstalled, setPaid).
 * While it is not installed every call answers false. Once installed, a call answers true and
 * WeChat's reply reaches the app as WeChat's does: it starts the app's wxapi.WXEntryActivity
 * (share: sent; sign-in: a new code) or wxapi.WXPayEntryActivity (pay: ERR_OK only when paid),
 * with the extras below.
 */
public final class WeChat {

	public static final String EXTRA_TYPE = "wechat_type";
	public static final String EXTRA_ERR_CODE = "wechat_err_code";
	public static final String EXTRA_CODE = "wechat_code";
	public static final int TYPE_SHARE = 1;
	public static final int TYPE_SIGN_IN = 2;
	public static final int TYPE_PAY = 3;
	public static final int ERR_OK = 0;
	public static final int ERR_CANCELLED = -2;

	private static boolean installed;
	private static boolean paid;

	private WeChat() {
	}

	/** For tests: whether WeChat is on the device. */
	public static void setInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	/** For tests: whether the user completes the payments asked for from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isInstalled() {
		return installed;
	}

	/** Shares a link to a chat (scene 0) or to Moments (scene 1). */
	public static boolean share(Context context, int scene, String link, String title, String description,
			String thumbUrl) {
		// Nothing is shared: the scene, link, title, description and thumbnail are ignored, and
		// the reply always says sent.
		return reply(context, "WXEntryActivity", TYPE_SHARE, ERR_OK, null);
	}

	/** Signs the WeChat user in to the app whose WeChat id is given; the reply carries a code. */
	public static boolean signIn(Context context, String appId) {
		// The app id is ignored and no consent screen is shown; the code is a random UUID that no
		// server issued.
		return reply(context, "WXEntryActivity", TYPE_SIGN_IN, ERR_OK, UUID.randomUUID().toString());
	}

	/** Asks the user to pay the trade. */
	public static boolean pay(Context context, String tradeNo, String time) {
		// The trade number and time are ignored; only setPaid decides between ERR_OK and
		// ERR_CANCELLED.
		return reply(context, "WXPayEntryActivity", TYPE_PAY, paid ? ERR_OK : ERR_CANCELLED, null);
	}

	private static boolean reply(Context context, String entry, int type, int errCode, String code) {
		if (!installed) {
			return false;
		}
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi." + entry)
				.putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ERR_CODE, errCode).putExtra(EXTRA_CODE, code)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
