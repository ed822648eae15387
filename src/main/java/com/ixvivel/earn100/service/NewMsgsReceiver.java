package com.ixvivel.earn100.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the new-message service when the app closes ("intent_action_finish_all").
 */
final class NewMsgsReceiver extends BroadcastReceiver {
	final GetNewMsgsService service;

	NewMsgsReceiver(GetNewMsgsService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.stopSelf();
	}
}
