/*
 * Maps the pullable list's refresh and load-more callbacks onto VideoArticleFragment, with refresh
 * deferred through a VideoArticleRefreshTask posted on the list view.
 */
package com.ixvivel.earn100.ui.index;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

final class VideoArticlePullListener implements PullableViewListener {
	final VideoArticleFragment	fragment;

	VideoArticlePullListener(VideoArticleFragment pFragment) {
		fragment = pFragment;
	}

	@Override
	public final void onLoadMore() {
		fragment.loadNextPage();
	}

	/**
	 * Refresh waits 1000 ms before reloading page 1, while load-more fires at once.
	 */
	@Override
	public final void onRefresh() {
		// Posting on listView runs the task on the main thread.
		fragment.listView.postDelayed(new VideoArticleRefreshTask(this), 1000);
	}
}
