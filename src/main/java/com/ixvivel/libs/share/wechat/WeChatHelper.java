/*
 * Adds nothing to WechatShareHelper; it only passes the context to the parent constructor.
 */
package com.ixvivel.libs.share.wechat;

import android.content.Context;

/**
 * WechatShareHelper under the name some callers use.
 */
public class WeChatHelper extends WechatShareHelper {

	public WeChatHelper(Context context) {
		super(context);
	}
}
