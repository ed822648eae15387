/*
 * Handles the reply to the user-info request made by WBAuthActivity. A reply that parses into a
 * UserInfo makes it save the activity's access token and the raw reply through SinaTokenStore,
 * show a success toast, and hand the parsed user back with RESULT_OK through deliverResult. A
 * reply that does not parse, or a request exception, is shown as a toast and delivered as
 * RESULT_CANCELED.
 */
package com.ixvivel.libs.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.sina.model.ErrorResponse;
import com.ixvivel.libs.share.sina.model.UserInfo;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 获取用户信息请求的回调类。
 * 成功时保存 Token 与用户信息，并把结果返回给调用者。
 */
final class AuthListener implements RequestListener {
	
	final WBAuthActivity activity;
	
	AuthListener(WBAuthActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onComplete(String values) {
        // A null or empty reply skips both branches, so no toast is shown and deliverResult is not
        // called.
        if (!TextUtils.isEmpty(values)) {
        	Logger.i("sina", values);
        	// A null result means the reply could not be read as a user; the else branch then
        	// toasts the raw reply text.
        	UserInfo userInfo = UserInfo.parse(values);
            if (userInfo != null) {
            	Logger.i("sina", "获取用户信息成功，用户昵称：" + userInfo.screen_name);
            	// 保存 Token
            	SinaTokenStore.writeAccessToken(activity, activity.accessToken);
                // 保存用户信息
                SinaTokenStore.writeUserInfo(activity, values);
                
                // The raw JSON reply is stored, not the parsed object, so later readers must parse
                // it again.
                ToastUtil.showToastShort(activity.getApplicationContext(), "新浪微博授权成功");
                
                // 回调授权结果给外部调用者
                Intent intent = new Intent();
                intent.putExtra("userInfo", userInfo);
				activity.deliverResult(Activity.RESULT_OK, intent);
            } else {
            	ToastUtil.showToastShort(activity.getApplicationContext(), values);
            	activity.deliverResult(Activity.RESULT_CANCELED, null);
            }
        }
    }

	@Override
	public final void onWeiboException(WeiboException e) {
		Logger.e("sina", e.getMessage());
		// The exception message is parsed as the server's JSON error body; a message that is no such
		// body, such as a network failure's, is shown as it is.
		ErrorResponse errorResponse = ErrorResponse.parse(e.getMessage());
		ToastUtil.showToastShort(activity.getApplicationContext(), errorResponse != null ? errorResponse.toString() : e.getMessage());
    	activity.deliverResult(Activity.RESULT_CANCELED, null);
	}
	
}
