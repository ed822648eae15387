package com.ixvivel.earn100.ui.index;

final class VideoPagerRefreshTask implements Runnable {
	final VideoPagerPullListener	listener;

	VideoPagerRefreshTask(VideoPagerPullListener pListener) {
		listener = pListener;
	}

	/**
	 * Runs 1000 ms after a pull-to-refresh and calls requestData.
	 */
	@Override
	public final void run() {
		listener.listener.requestData();
	}
}
