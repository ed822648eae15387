/*
 * Connects the pull-to-refresh list's gestures to ArticleListFragment: load-more goes straight to
 * loadMoreArticles, and refresh goes through a delayed ArticleListRefreshTask.
 */
package com.ixvivel.earn100.ui.index;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

final class ArticleListPullListener implements PullableViewListener {
	final ArticleListFragment	fragment;

	ArticleListPullListener(ArticleListFragment pFragment) {
		fragment = pFragment;
	}

	@Override
	public final void onLoadMore() {
		fragment.loadMoreArticles();
	}

	/**
	 * Refresh waits 1000 ms before calling requestData, while load-more starts at once.
	 */
	@Override
	public final void onRefresh() {
		// Posting on listView runs the task on the main thread.
		fragment.listView.postDelayed(new ArticleListRefreshTask(this), 1000);
	}
}
