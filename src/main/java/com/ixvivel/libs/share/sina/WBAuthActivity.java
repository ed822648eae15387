/*
 * Starts sign-in as soon as it opens and acts as the sign-in listener itself. Only a valid token
 * leads on to the user-info request. Every other outcome closes with RESULT_CANCELED and no data.
 */
package com.ixvivel.libs.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareConfig;
import com.sina.weibo.sdk.Weibo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博授权: signs the user in with the Weibo settings in ShareConfig, then fetches the user's
 * info (AuthListener saves both and returns the info as the extra "userInfo" with RESULT_OK).
 */
public class WBAuthActivity extends Activity implements WeiboAuthListener {

	/** The token of the current sign-in, saved by AuthListener once the user's info arrives. */
	Oauth2AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareConfig config = ShareConfig.getInstance(this);
		Weibo.authorize(this, config.getSinaAppid(), config.getSinaRedirectURL(), config.getSinaScope(), this);
	}

	@Override
	public void onComplete(Bundle values) {
		accessToken = Oauth2AccessToken.parseAccessToken(values);
		// An invalid token, a cancel and an exception all end in RESULT_CANCELED, so the caller
		// cannot tell them apart; only the exception shows its message as a toast.
		if (accessToken.isSessionValid()) {
			Weibo.showUser(accessToken, new AuthListener(this));
		} else {
			deliverResult(RESULT_CANCELED, null);
		}
	}

	@Override
	public void onCancel() {
		deliverResult(RESULT_CANCELED, null);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastUtil.showToastShort(getApplicationContext(), e.getMessage());
		deliverResult(RESULT_CANCELED, null);
	}

	/** Returns the result to the caller and closes. */
	void deliverResult(int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}
}
