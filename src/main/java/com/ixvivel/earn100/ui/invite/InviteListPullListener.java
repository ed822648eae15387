/*
 * Turns pull gestures on the friend list into paged requests: load-more raises currentPage,
 * refresh resets it to 1, and each posts its request task to run one second later.
 */
package com.ixvivel.earn100.ui.invite;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

final class InviteListPullListener implements PullableViewListener {
	final InviteFriendListFragment fragment;

	InviteListPullListener(InviteFriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadMore() {
		fragment.currentPage++;
		fragment.refreshListView.postDelayed(new LoadMoreTask(this), 1000);
	}

	@Override
	public final void onRefresh() {
		fragment.currentPage = 1;
		fragment.refreshListView.postDelayed(new RefreshTask(this), 1000);
	}
}
