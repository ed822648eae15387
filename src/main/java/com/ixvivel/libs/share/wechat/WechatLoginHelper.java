/*
 * Keeps the activity given at construction and uses it for both the sign-in request and the toast.
 * A false return from signIn is the only failure it handles.
 */
package com.ixvivel.libs.share.wechat;

import android.app.Activity;

import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareConfig;
import com.tencent.mm.WeChat;

/**
 * 微信登录: asks WeChat to sign the user in for the WeChat app id set in ShareConfig. WeChat's
 * answer comes back through the app's wxapi.WXEntryActivity.
 */
public class WechatLoginHelper {

	private final Activity activity;

	public WechatLoginHelper(Activity activity) {
		this.activity = activity;
	}

	public void wxLogin() {
		if (!WeChat.signIn(activity, ShareConfig.getInstance(activity).getWXAppid())) {
			ToastUtil.showToastShort(activity, "您还未安装微信客户端");
		}
	}
}
