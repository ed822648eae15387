/*
 * Stores the sign-in token as three preference entries (uid, token string and expiry time) and the
 * raw user-info text as a fourth. readAccessToken rebuilds a token from the first three.
 */
package com.ixvivel.libs.share.sina;

import android.content.Context;

import com.ixvivel.libs.device.SharedPrefs;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token and the signed-in user's info in SharedPrefs under "Sina_" keys.
 */
public final class SinaTokenStore {

	private SinaTokenStore() {
	}

	/** A null token is not written. */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (token == null) {
			return;
		}
		SharedPrefs prefs = SharedPrefs.make(context);
		prefs.setStringData("Sina_uid", token.getUid());
		prefs.setStringData("Sina_access_token", token.getToken());
		prefs.setLongData("Sina_expires_time", token.getExpiresTime());
	}

	/** The stored token; with none stored its session is not valid. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPrefs prefs = SharedPrefs.make(context);
		// Each read falls back to an empty string or 0, so a partly written set still gives a
		// token object, never null.
		return new Oauth2AccessToken(prefs.getStringData("Sina_access_token", ""),
				prefs.getStringData("Sina_uid", ""), prefs.getLongData("Sina_expires_time", 0L));
	}

	public static void writeUserInfo(Context context, String userInfo) {
		SharedPrefs.make(context).setStringData("Sina_user_info", userInfo);
	}
}
