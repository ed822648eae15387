/*
 * Wraps the static WeChat.pay call around a Context. Each getInstance call makes a new helper, so
 * no state is shared between calls.
 */
package com.ixvivel.earn100.wxapi;

import android.content.Context;

import com.tencent.mm.WeChat;

/**
 * 微信支付: hands the trade to WeChat. WeChat's answer comes to WXPayEntryActivity, which sends
 * intent_action_weixin_pay.
 */
public class WeChatPayHelper {

	private final Context context;

	private WeChatPayHelper(Context context) {
		this.context = context;
	}

	public static WeChatPayHelper getInstance(Context context) {
		return new WeChatPayHelper(context);
	}

	/** False when the payment cannot start (WeChat is not installed). */
	public boolean wxPay(String tradeNo, String time) {
		// Only starts the payment. The outcome arrives later as a broadcast, not through this
		// return value.
		return WeChat.pay(context, tradeNo, time);
	}
}
