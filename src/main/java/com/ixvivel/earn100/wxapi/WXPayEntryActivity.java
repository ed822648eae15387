/*
 * Relays a payment result from WeChat to any broadcast receiver listening for it, then closes at
 * once.
 */
package com.ixvivel.earn100.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.WeChat;

/**
 * Where WeChat answers a payment: sends intent_action_weixin_pay with the int extra flag, WeChat's
 * error code (0 = paid), and closes.
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent carries no code, it is reported as ERR_CANCELLED.
		int errCode = getIntent().getIntExtra(WeChat.EXTRA_ERR_CODE, WeChat.ERR_CANCELLED);
		sendBroadcast(new Intent("intent_action_weixin_pay").putExtra("flag", errCode));
		finish();
	}
}
