/*
 * Handles pull-to-refresh on the invite list by scheduling an InviteRefreshTask one second later
 * on the list view; load-more does nothing.
 */
package com.ixvivel.earn100.tab;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

final class InviteRefreshListener implements PullableViewListener {
	final InviteFragment fragment;

	InviteRefreshListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		// The 1000 ms delay is counted on the list view's handler, and the task reaches the
		// fragment through this listener.
		this.fragment.refreshListView.postDelayed(new InviteRefreshTask(this), 1000);
	}

	@Override
	public final void onLoadMore() {
	}

}
