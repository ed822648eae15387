/*
 * A Runnable that ends the WeChat withdraw success flow; it reads fragment.activity when run, not
 * when built.
 */
package com.ixvivel.earn100.ui.income;

import android.content.Intent;

/**
 * Announces a successful withdrawal, then closes the hosting activity.
 */
final class WechatWithdrawSuccessRunnable implements Runnable {
	final WechatWithdrawFragment fragment;
	WechatWithdrawSuccessRunnable(WechatWithdrawFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public final void run() {
		fragment.activity.sendBroadcast(new Intent("action_withdraw_success_for_100earn"));
		// The broadcast is sent before finish is called.
		fragment.activity.finish();
	}
}
