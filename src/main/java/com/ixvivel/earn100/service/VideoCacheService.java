/*
 * Keeps one process-wide DownloadManager for cached videos, built lazily from the rows VideoDao
 * stores and then shared by every caller of getDownloadManager.
 */
package com.ixvivel.earn100.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.earn100.db.VideoDao;
import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.utils.net.server.download.DownloadManager;

/**
 * 视频缓存: holds the one download manager for cached videos.
 */
public class VideoCacheService extends Service {

	private static DownloadManager downloadManager;

	/**
	 * Made on first use, on the main thread, into the "video" folder of the app's storage. It lists
	 * again the videos cached before, in the order they were cached: finished files are done at
	 * once and the others download again.
	 */
	public static synchronized DownloadManager getDownloadManager(Context context) {
		// The method is synchronized on the class, so two first callers can't build two managers,
		// and restored tasks get a null listener.
		if (downloadManager == null) {
			downloadManager = new DownloadManager(AppConstants.storageDir + "video");
			for (DownloadTask task : VideoDao.getInstance(context).selectAll()) {
				downloadManager.addTask(task.getVideo_url(), null);
			}
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service accepts no binding.
		return null;
	}
}
