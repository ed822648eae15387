package com.ixvivel.earn100.ui.index;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

final class VideoPagerPullListener implements PullableViewListener {
	final ArticleListFragment	listener;

	VideoPagerPullListener(ArticleListFragment pListener) {
		listener = pListener;
	}

	@Override
	public final void onLoadMore() {
		listener.loadMoreArticles();
	}

	/**
	 * Refresh waits 1000 ms before calling requestData, while load-more starts at once.
	 */
	@Override
	public final void onRefresh() {
		listener.listView.postDelayed(new VideoPagerRefreshTask(this), 1000);
	}
}
