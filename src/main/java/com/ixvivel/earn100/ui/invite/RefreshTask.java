/*
 * Runs the delayed refresh request with code 0, so the fragment replaces its list with page one.
 */
package com.ixvivel.earn100.ui.invite;

final class RefreshTask implements Runnable{

	final InviteListPullListener listener;

	RefreshTask(InviteListPullListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.fragment.requestFriends(listener.fragment.currentPage, 0, false);
	}

}
