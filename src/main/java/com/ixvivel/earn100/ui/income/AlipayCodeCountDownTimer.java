/*
 * Drives AlipayWithdrawFragment's send-code button through a wait, showing the seconds left and
 * offering a resend at the end.
 */
package com.ixvivel.earn100.ui.income;

import android.os.CountDownTimer;

final class AlipayCodeCountDownTimer extends CountDownTimer {

	final AlipayWithdrawFragment fragment;

	AlipayCodeCountDownTimer(AlipayWithdrawFragment fragment) {
		// 90000 ms in total, ticking every 1000 ms. onTick shows whole seconds left, so 45300 ms
		// shows 45.
		super(90000, 1000);
		this.fragment = fragment;
	}

	@Override
	public final void onFinish() {
		fragment.sendCodeButton.setText("重新发送");
		// Only onFinish turns the button back on, and cancelling the timer skips onFinish.
		fragment.sendCodeButton.setEnabled(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		fragment.sendCodeButton.setText(millisUntilFinished / 1000
				+ "秒后可重新获取");
	}
}
