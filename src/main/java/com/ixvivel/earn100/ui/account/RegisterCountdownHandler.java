/*
 * Performs one step of the register screen's countdown per message. While seconds remain, it
 * decrements them and shows the count in grey. At zero, it shows the resend text in blue, stops
 * the countdown and timer, and re-enables the code button.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Handler;
import android.os.Message;

final class RegisterCountdownHandler extends Handler{
	final RegisterActivity activity;				
	RegisterCountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.countdownSeconds > 0) {
			activity.countdownSeconds--;
			activity.getCodeButton.setText(activity.countdownSeconds + "秒后可重新获取");
			activity.getCodeButton.setTextColor(0xffc2c2c2);
		} else {
			activity.getCodeButton.setText("重新发送");
			activity.getCodeButton.setTextColor(0xff438fed);
			try {
				activity.stopCountdown();
				activity.timer.cancel();
				activity.getCodeButton.setEnabled(true);
				
			} catch (Exception e) {
			}
		}
	}
}
