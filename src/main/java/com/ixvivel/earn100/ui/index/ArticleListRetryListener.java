/*
 * Retry handler on ArticleListFragment's error view; it reuses errorTips as the loading message
 * while the request runs.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

final class ArticleListRetryListener implements View.OnClickListener {
	final ArticleListFragment	fragment;

	ArticleListRetryListener(ArticleListFragment pFragment) {
		fragment = pFragment;
	}

	/**
	 * Shows the loading tip and hides retry before requestData runs.
	 */
	@Override
	public final void onClick(View v) {
		fragment.errorTips.setText("加载中…");
		// GONE also frees the button's layout space, unlike INVISIBLE.
		fragment.errorButton.setVisibility(View.GONE);
		fragment.requestData();
	}
}
