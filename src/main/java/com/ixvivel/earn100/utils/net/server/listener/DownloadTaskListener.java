/*
 * The callback type passed to DownloadManager.addTask, one per task, and reached through
 * DownloadUIHandler messages.
 */
package com.ixvivel.earn100.utils.net.server.listener;

import com.ixvivel.earn100.utils.net.server.download.DownloadInfo;

/**
 * Hears one download task on the main thread, through DownloadUIHandler.
 */
public abstract class DownloadTaskListener {

	/**
	 * Called on every change, also before onFinish and onError.
	 */
	public abstract void onProgress(DownloadInfo info);

	public abstract void onFinish(DownloadInfo info);

	/**
	 * errorMsg and e come from the exception that ended the download, e.g. "HTTP 404".
	 */
	public abstract void onError(DownloadInfo info, String errorMsg, Exception e);
}
