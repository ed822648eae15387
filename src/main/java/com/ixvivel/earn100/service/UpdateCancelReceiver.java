/*
 * Cancels an ongoing update download. It stops the progress timer and alarm, saves the download's
 * details to SharedPrefs, pauses the downloader, removes the notification and stops UpdateService.
 */
package com.ixvivel.earn100.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.libs.device.SharedPrefs;

final class UpdateCancelReceiver extends BroadcastReceiver {
	final UpdateService service;

	UpdateCancelReceiver(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (service.timer != null) {
			service.timer.cancel();
			service.cancelAlarm();
		}
		if (service.downloader != null) {
			// The saved keys tie the paused file to downloadId and to its url, path, name and
			// size.
			SharedPrefs.make(service.getApplicationContext())
					.setBooleanData("updating" + service.downloadId, true);
			SharedPrefs.make(service.getApplicationContext()).setStringData(
					"update_url", service.requestUrl);
			SharedPrefs.make(service.getApplicationContext()).setStringData(
					"update_path", service.savePath);
			SharedPrefs.make(service.getApplicationContext()).setStringData(
					"update_name", service.saveName);
			SharedPrefs.make(service.getApplicationContext()).setIntData(
					"apk_size", service.apkSize);
			service.downloader.pauseTask();
		}
		if (service.notificationManager != null) {
			service.notificationManager.cancel(service.downloadId);
			// Nulling the manager makes a second cancel skip this block.
			service.notificationManager = null;
		}
		service.stopSelf();
	}
}
