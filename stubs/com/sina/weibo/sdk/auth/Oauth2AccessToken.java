package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Sina Weibo SDK's access token: the token, the user's uid and when it expires
 * (epoch milliseconds).
 */
public class Oauth2AccessToken {

	private final String token;
	private final String uid;
	private final long expiresTime;

	public Oauth2AccessToken(String token, String uid, long expiresTime) {
		this.token = token;
		this.uid = uid;
		this.expiresTime = expiresTime;
	}

	/** Reads a grant: access_token, uid and expires_in (seconds from now). Never null. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		long seconds = 0;
		try {
			seconds = Long.parseLong(values.getString("expires_in", "0"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return new Oauth2AccessToken(values.getString("access_token", ""), values.getString("uid", ""),
				System.currentTimeMillis() + seconds * 1000);
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
