/*
 * Reads the service's download task, notification views and manager directly, so the service must
 * set them before this task is scheduled.
 */
package com.ixvivel.libs.update;

import com.ixvivel.R;
import com.ixvivel.libs.device.NetworkUtils;

import java.util.TimerTask;

/**
 * Each second: pauses the download without a network and resumes it when one returns, then
 * shows the progress in the notification.
 */
final class ProgressUpdateTask extends TimerTask {
	final UpdateService service;

	ProgressUpdateTask(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		NetworkUtils network = NetworkUtils.getInstacne(service.getApplicationContext());
		// Without a network it pauses and returns early, so the notification keeps its last value.
		if (!network.isAvailable() || !network.isConnected()) {
			service.downloadTask.pauseTask();
			return;
		}
		if (service.downloadTask.getState() == 2) {
			service.downloadTask.toBeContinue();
		}
		// The cast drops any fraction (42.7 shows as 42%), and the same value fills the bar out of
		// 100.
		int schedule = (int) service.downloadTask.getSchedule();
		service.remoteViews.setTextViewText(R.id.rate, schedule + "%");
		service.remoteViews.setProgressBar(R.id.progress, 100, schedule, false);
		service.notificationManager.notify(service.downloadId, service.notification);
	}
}
