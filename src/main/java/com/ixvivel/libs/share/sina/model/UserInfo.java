/*
 * Holds the two fields read from a Weibo user reply in JSON. parse either fills both or returns
 * null, never a half-filled object.
 */
package com.ixvivel.libs.share.sina.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博用户信息。
 */
public final class UserInfo implements Serializable {

	/** 用户UID */
	public String id;
	/** 用户昵称 */
	public String screen_name;

	/**
	 * Returns null for empty input, malformed JSON, or JSON without an id (such as an error reply).
	 */
	public static UserInfo parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			// optString gives an empty string for a missing key, so a reply without id is caught
			// here.
			if (TextUtils.isEmpty(json.optString("id"))) {
				return null;
			}
			UserInfo userInfo = new UserInfo();
			userInfo.id = json.optString("id");
			userInfo.screen_name = json.optString("screen_name");
			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
