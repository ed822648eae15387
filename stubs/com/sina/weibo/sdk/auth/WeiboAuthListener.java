package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.exception.WeiboException;

import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo SDK's sign-in listener: the granted values (access_token, uid,
 * expires_in), a cancel, or an error.
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
