/*
 * Runs on the Timer's thread and does no UI work itself. Each run only posts an empty message, and
 * the handler performs the countdown step.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Handler;

import java.util.TimerTask;

final class BindCountdownTask extends TimerTask{
	final BindMobilePhoneActivity activity;
	private final Handler handler;
	BindCountdownTask(BindMobilePhoneActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public final void run() {
		handler.sendEmptyMessage(1);
	}
}
