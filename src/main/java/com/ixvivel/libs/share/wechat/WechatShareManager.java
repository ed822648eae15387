/*
 * Another name for WechatShareHelper with the same constructor; it changes no behavior.
 */
package com.ixvivel.libs.share.wechat;

import android.content.Context;

/**
 * WechatShareHelper under the name some callers use.
 */
public class WechatShareManager extends WechatShareHelper {

	public WechatShareManager(Context context) {
		super(context);
	}
}
