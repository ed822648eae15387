/*
 * Timer task that pauses the UpdateService download while there is no network and resumes it once
 * the network is back. It also refreshes the progress notification with the current percentage.
 */
package com.ixvivel.earn100.service;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.NetworkUtils;

import java.util.TimerTask;

final class NotifyProgressTask extends TimerTask {
	final UpdateService service;

	NotifyProgressTask(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// 如果是无网络状态，暂停任务
		NetworkUtils instacne = NetworkUtils.getInstacne(service
						.getApplicationContext());
		if (!instacne.isAvailable() || !instacne.isConnected()) {
			service.downloader.pauseTask();
			return;
		}
		// 如果当前在暂停中且处于有网络状态，于是想到继续任务
		if (service.downloader.getState() == 2) {
			service.downloader.toBeContinue();
		}
		// getSchedule() is cast to int and drawn against a maximum of 100, so 42.7 shows as 42%.
		int schedule = (int) service.downloader.getSchedule();
		service.notificationView.setTextViewText(
				R.id.notificationPercent,
				String.valueOf(schedule) + "%");
		service.notificationView.setProgressBar(
				R.id.notificationProgress, 100, schedule, false);
		service.notificationManager.notify(service.downloadId,
				service.notification);
	}
}
