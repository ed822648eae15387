/*
 * Does all its work in onCreate and never waits for a result. It loads the stored token and asks
 * for sign-in when that token is not valid. It then calls share once, with each part set to null
 * when its flag is off, reports success or error, and closes.
 */
package com.ixvivel.libs.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareCallbackManager;
import com.ixvivel.libs.share.ShareConfig;
import com.sina.weibo.sdk.Weibo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博分享: posts the text (extra textShareContent, when hasText), the image (imageShare, when
 * hasImage) and the web page (mediaTitle, mediaDescription, actionUrl, when hasWebpage). Without a
 * valid stored token the user signs in first (ShareAuthListener saves the token). The result goes
 * to ShareCallbackManager.
 */
public class WBShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		Oauth2AccessToken token = SinaTokenStore.readAccessToken(this);
		if (!token.isSessionValid()) {
			ShareConfig config = ShareConfig.getInstance(this);
			Weibo.authorize(this, config.getSinaAppid(), config.getSinaRedirectURL(), config.getSinaScope(),
					new ShareAuthListener(this));
			// The token is read from storage again so that one saved by ShareAuthListener is used
			// if it is present by now.
			token = SinaTokenStore.readAccessToken(this);
		}
		boolean webpage = it.getBooleanExtra("hasWebpage", false);
		// Each flag defaults to false, so a missing flag leaves its part null even when its
		// content extra is set.
		if (Weibo.share(this, token, it.getBooleanExtra("hasText", false) ? it.getStringExtra("textShareContent") : null,
				it.getBooleanExtra("hasImage", false) ? it.getStringExtra("imageShare") : null,
				webpage ? it.getStringExtra("mediaTitle") : null, webpage ? it.getStringExtra("mediaDescription") : null,
				webpage ? it.getStringExtra("actionUrl") : null)) {
			ShareCallbackManager.getInstance().CallBackSucceed();
			// As in the QQ share, the success broadcast goes out only when no share listener is
			// registered.
			if (!ShareCallbackManager.getInstance().hasShareCallBackListener()) {
				sendBroadcast(new Intent("action_share_success_for_100earn"));
			}
		} else {
			ToastUtil.showToastShort(getApplicationContext(), "新浪微博分享失败");
			ShareCallbackManager.getInstance().CallBackErr();
		}
		finish();
	}
}
