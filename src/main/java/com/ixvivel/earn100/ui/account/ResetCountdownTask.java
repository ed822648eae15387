/*
 * Called each second on the Timer's thread. It only posts an empty message, so
 * ResetCountdownHandler does the view updates.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Handler;

import java.util.TimerTask;

final class ResetCountdownTask extends TimerTask{
	final ResetPasswordActivity activity;
	private final Handler handler;
	ResetCountdownTask(ResetPasswordActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public final void run() {
		handler.sendEmptyMessage(1);
	}
}
