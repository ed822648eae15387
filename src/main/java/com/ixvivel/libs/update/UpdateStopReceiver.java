/*
 * Works on the service's fields directly and null-checks the timer, task and manager, so any of
 * them may be unset when the broadcast arrives.
 */
package com.ixvivel.libs.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.libs.device.SharedPrefs;

/**
 * On "finish all": pauses the download, keeps what resuming needs in the preferences, removes
 * the notification and stops the service.
 */
final class UpdateStopReceiver extends BroadcastReceiver {
	final UpdateService service;

	UpdateStopReceiver(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (service.timer != null) {
			service.timer.cancel();
		}
		if (service.downloadTask != null) {
			SharedPrefs prefs = SharedPrefs.make(service.getApplicationContext());
			// The flag key ends with the download id, so each download has its own marker. The
			// url, path and name keys are shared and keep only the latest values.
			prefs.setBooleanData("updating" + service.downloadId, true);
			prefs.setStringData("update_url", service.requestUrl);
			prefs.setStringData("update_path", service.savePath);
			prefs.setStringData("update_name", service.saveName);
			service.downloadTask.pauseTask();
		}
		if (service.notificationManager != null) {
			service.notificationManager.cancel(service.downloadId);
		}
		service.stopSelf();
	}
}
