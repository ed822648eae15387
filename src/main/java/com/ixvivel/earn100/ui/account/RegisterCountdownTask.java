/*
 * Called on the Timer's thread. It only posts an empty message, so the handler performs each
 * countdown step and touches the views.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Handler;

import java.util.TimerTask;

final class RegisterCountdownTask extends TimerTask{
	final RegisterActivity activity;
	private final Handler handler;
	RegisterCountdownTask(RegisterActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public final void run() {
		handler.sendEmptyMessage(1);
	}
}
