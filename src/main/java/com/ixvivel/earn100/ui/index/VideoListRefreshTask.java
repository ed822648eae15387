/*
 * Reloads the first page of the video list when run; the pull listener posts it with a one-second
 * delay.
 */
package com.ixvivel.earn100.ui.index;

final class VideoListRefreshTask implements Runnable {
	final VideoListPullListener	listener;

	VideoListRefreshTask(VideoListPullListener pListener) {
		listener = pListener;
	}

	@Override
	public final void run() {
		listener.activity.loadFirstPage();
	}
}
