/*
 * Runs the delayed load-more request for the fragment's already raised currentPage, with request
 * code 1.
 */
package com.ixvivel.earn100.ui.invite;

final class LoadMoreTask implements Runnable {
	final InviteListPullListener listener;

	LoadMoreTask(InviteListPullListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.requestFriends(listener.fragment.currentPage, 1, false);
	}
}
