package com.ixvivel.earn100.ui.income;

import android.content.Intent;

/**
 * Announces a successful withdrawal, then closes the hosting activity.
 */
final class WithdrawSuccessRunnable2 implements Runnable {
	final WechatWithdrawFragment fragment;
	WithdrawSuccessRunnable2(WechatWithdrawFragment a) {
		fragment=a;
	}
	@Override
	public final void run() {
		fragment.activity.sendBroadcast(new Intent("action_withdraw_success_for_100earn"));
		fragment.activity.finish();
	}
}
