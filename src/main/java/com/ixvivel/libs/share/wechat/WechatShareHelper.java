/*
 * Wraps static WeChat calls around a stored context. wechatShare reports an error to
 * ShareCallbackManager only when the share cannot start, and leaves success to WeChat's later
 * answer.
 */
package com.ixvivel.libs.share.wechat;

import android.content.Context;

import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareCallbackManager;
import com.tencent.mm.WeChat;

/**
 * 微信分享: whether WeChat is installed, and a link shared to a chat or to Moments. WeChat's answer
 * comes back through the app's wxapi.WXEntryActivity to ShareCallbackManager.
 */
public class WechatShareHelper {

	final Context context;

	public WechatShareHelper(Context context) {
		this.context = context;
	}

	public boolean isInstall() {
		return WeChat.isInstalled();
	}

	/**
	 * @param flag  0 to a chat, 1 to Moments
	 * @param thumb the address of the picture shown with the link
	 */
	public void wechatShare(int flag, String link, String title, String description, String thumb) {
		if (!WeChat.share(context, flag, link, title, description, thumb)) {
			ToastUtil.showToastShort(context, "您还未安装微信客户端");
			ShareCallbackManager.getInstance().CallBackErr();
		}
	}
}
