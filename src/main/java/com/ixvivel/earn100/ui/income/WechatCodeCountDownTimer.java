/*
 * Counts down the WeChat send-code wait on WechatWithdrawFragment.codeButton and turns the label
 * into a resend prompt when time runs out.
 */
package com.ixvivel.earn100.ui.income;

import android.os.CountDownTimer;

final class WechatCodeCountDownTimer extends CountDownTimer{
	final WechatWithdrawFragment fragment;
	WechatCodeCountDownTimer(WechatWithdrawFragment fragment) {
		// Runs 90 seconds in 1-second ticks. The label shows whole seconds left, e.g. 45000 ms
		// reads 45.
		super(90 * 1000, 1000);
		this.fragment=fragment;
	}

	@Override
	public final void onFinish() {
		fragment.codeButton.setText("重新发送");
		// Only onFinish re-enables the button, and cancelling the timer skips onFinish.
		fragment.codeButton.setEnabled(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		fragment.codeButton.setText(millisUntilFinished / 1000 + "秒后可重新获取");
	}
}
