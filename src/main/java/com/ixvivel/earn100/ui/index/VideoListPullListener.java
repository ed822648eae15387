/*
 * Connects the video list's pull gestures to the activity: load-more fetches the next page at
 * once, while refresh posts a task that reloads the first page after one second.
 */
package com.ixvivel.earn100.ui.index;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

final class VideoListPullListener implements PullableViewListener {
	final VideoListActivity	activity;

	VideoListPullListener(VideoListActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void onLoadMore() {
		activity.loadNextPage();
	}

	@Override
	public final void onRefresh() {
		activity.listView.postDelayed(new VideoListRefreshTask(this), 1000);
	}
}
