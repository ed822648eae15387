package com.sina.weibo.sdk;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo app and its sign-in and open API (no registry serves the SDK).
 * Weibo is a sign-in service, so this is a plain stand-in: nobody is signed in to Weibo and every
 * sign-in is cancelled, unless a test's own call signs a user in (signIn). Then authorize grants
 * a fresh token, showUser answers that user for that token, and share sends with that token.
 * Answers come straight back to the listeners.
 */
public final class Weibo {

	private static String uid;
	private static String screenName;
	private static String token;

	private Weibo() {
	}

	/** For tests: the Weibo user signed in on the device (null uid: nobody). */
	public static void signIn(String userId, String name) {
		uid = userId;
		screenName = name;
		token = null;
	}

	/**
	 * Unlike the SDK, no Weibo page or app is shown: the listener is answered at once on the
	 * calling thread, with onCancel when signIn named nobody, else with a new random token that
	 * makes any earlier token fail.
	 */
	public static void authorize(Context context, String appKey, String redirectUrl, String scope,
			WeiboAuthListener listener) {
		if (uid == null) {
			listener.onCancel();
			return;
		}
		token = UUID.randomUUID().toString();
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("uid", uid);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	/** The signed-in user's profile ({"id", "screen_name"}) for a token that authorize granted. */
	public static void showUser(Oauth2AccessToken accessToken, RequestListener listener) {
		try {
			if (!granted(accessToken)) {
				listener.onWeiboException(new WeiboException(new JSONObject().put("error", "invalid_access_token")
						.put("error_code", "21332").put("request", "/users/show").toString()));
				return;
			}
			listener.onComplete(new JSONObject().put("id", uid).put("screen_name", screenName).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts a text with an optional image and web page; false when the token is not granted. */
	public static boolean share(Context context, Oauth2AccessToken accessToken, String text, String imagePath,
			String webTitle, String webDescription, String webUrl) {
		// Nothing is posted: the text, image and web fields are ignored, and only the token is
		// checked.
		return granted(accessToken);
	}

	private static boolean granted(Oauth2AccessToken accessToken) {
		return token != null && accessToken != null && accessToken.isSessionValid()
				&& token.equals(accessToken.getToken());
	}
}
