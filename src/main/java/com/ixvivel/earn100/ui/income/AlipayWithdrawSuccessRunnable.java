/*
 * A delayed task the Alipay fragment posts after a successful withdraw; it reads fragment.activity
 * when it runs, not when it is built.
 */
package com.ixvivel.earn100.ui.income;

import android.content.Intent;

/**
 * Runs 1 s after a successful withdraw. It broadcasts success, then closes the host activity.
 */
final class AlipayWithdrawSuccessRunnable implements Runnable {

	final AlipayWithdrawFragment fragment;

	AlipayWithdrawSuccessRunnable(AlipayWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.activity
				.sendBroadcast(new Intent(
						"action_withdraw_success_for_100earn"));
		// The broadcast is sent before finish is called.
		fragment.activity.finish();
	}
}
