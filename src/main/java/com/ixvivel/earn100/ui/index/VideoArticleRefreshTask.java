/*
 * The delayed half of a pull-to-refresh; it holds the listener only to reach its fragment.
 */
package com.ixvivel.earn100.ui.index;

final class VideoArticleRefreshTask implements Runnable {
	final VideoArticlePullListener	listener;

	VideoArticleRefreshTask(VideoArticlePullListener pListener) {
		listener = pListener;
	}

	/**
	 * Reloads from page 1. On success, the new data replaces any appended pages.
	 */
	@Override
	public final void run() {
		listener.fragment.requestPage();
	}
}
