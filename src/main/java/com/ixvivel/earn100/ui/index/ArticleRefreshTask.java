package com.ixvivel.earn100.ui.index;

final class ArticleRefreshTask implements Runnable {
	final ArticlePullListener	listener;

	ArticleRefreshTask(ArticlePullListener pListener) {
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
