/*
 * Performs one step of the reset screen's countdown per message. At zero, it shows the resend
 * text, clears counting so startCountdown can start again, cancels the timer and re-enables the
 * button.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Handler;
import android.os.Message;

final class ResetCountdownHandler extends Handler{
	final ResetPasswordActivity activity;		
	ResetCountdownHandler(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.countdownSeconds > 0) {
			activity.countdownSeconds--;
			activity.codeButton.setText(activity.countdownSeconds + "秒后可重新获取");
			activity.codeButton.setTextColor(0xffc2c2c2);
		} else {
			activity.codeButton.setText("重新发送");
			activity.codeButton.setTextColor(0xff438fed);
			try {
				activity.counting = false;
				activity.countdownTimer.cancel();
				activity.codeButton.setEnabled(true);
			} catch (Exception e) {}
		}
	}
}
