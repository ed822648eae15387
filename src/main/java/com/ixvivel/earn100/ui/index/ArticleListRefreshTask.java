/*
 * The deferred refresh step; it reaches the fragment through the listener that posted it.
 */
package com.ixvivel.earn100.ui.index;

final class ArticleListRefreshTask implements Runnable {
	final ArticleListPullListener	listener;

	ArticleListRefreshTask(ArticleListPullListener pListener) {
		listener = pListener;
	}

	/**
	 * Runs 1000 ms after a pull-to-refresh and calls requestData.
	 */
	@Override
	public final void run() {
		listener.fragment.requestData();
	}
}
