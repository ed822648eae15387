/*
 * Runs the delayed refresh, reposting the invite index request and then the common setting request
 * if none is cached.
 */
package com.ixvivel.earn100.tab;

final class InviteRefreshTask implements Runnable {
	final InviteRefreshListener listener;

	InviteRefreshTask(InviteRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.fragment.requestInviteIndex();
		this.listener.fragment.requestCommonSetting();
	}
}
