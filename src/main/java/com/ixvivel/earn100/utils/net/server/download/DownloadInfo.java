/*
 * Holds one download's fixed identity and its changing state, which a worker thread writes and
 * other threads read, hence the volatile fields.
 */
package com.ixvivel.earn100.utils.net.server.download;

import com.ixvivel.earn100.utils.net.server.listener.DownloadTaskListener;

/**
 * One download: its URL, the file it is saved to, its state (1 waiting, 2 downloading, 4 done,
 * 5 error) and its progress from 0 to 1.
 */
public final class DownloadInfo {

	private final String url;
	private final String targetPath;
	private final DownloadTaskListener listener;
	volatile int state;
	volatile float progress;
	/** Set when the task is removed, which stops its download. */
	volatile boolean removed;

	DownloadInfo(String url, String targetPath, DownloadTaskListener listener) {
		this.url = url;
		this.targetPath = targetPath;
		this.listener = listener;
	}

	/**
	 * A copy that keeps the state and progress of now, for the handler to report later.
	 */
	DownloadInfo snapshot() {
		// The copy shares the url, path and listener, but later writes to this object's state or
		// progress do not reach it.
		DownloadInfo copy = new DownloadInfo(url, targetPath, listener);
		copy.state = state;
		copy.progress = progress;
		return copy;
	}

	public String getUrl() {
		return url;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public DownloadTaskListener getListener() {
		return listener;
	}

	public int getState() {
		return state;
	}

	public float getProgress() {
		return progress;
	}
}
