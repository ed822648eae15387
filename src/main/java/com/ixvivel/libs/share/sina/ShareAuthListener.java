/*
 * Receives the result of authorizing for sharing in WBShareActivity and saves the token parsed
 * from the returned Bundle through SinaTokenStore. Cancellation and exceptions are ignored.
 */
package com.ixvivel.libs.share.sina;

import android.os.Bundle;

import com.ixvivel.libs.device.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博用来分享的认证授权回调类。
 * 授权成功后保存 Token。
 */
final class ShareAuthListener implements WeiboAuthListener {
	
	final WBShareActivity activity;
	
	ShareAuthListener(WBShareActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        
        // 保存 Token
        SinaTokenStore.writeAccessToken(activity.getApplicationContext(), token);
        Logger.d("sina", "onAuthorizeComplete token = " + token.getToken());
    }

	/**
	 * Cancelling does nothing here, so no token is written and the activity is not told.
	 */
	@Override
	public final void onCancel() {
		
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		
	}
	
}
