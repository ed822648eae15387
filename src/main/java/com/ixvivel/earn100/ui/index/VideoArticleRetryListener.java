/*
 * Handles the retry button on VideoArticleFragment's error view by resetting the tip and hiding
 * the button before requesting again.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

final class VideoArticleRetryListener implements View.OnClickListener {
	final VideoArticleFragment	fragment;

	VideoArticleRetryListener(VideoArticleFragment pFragment) {
		fragment = pFragment;
	}

	/**
	 * Returns to the loading state. A failed page-1 request shows the retry button again.
	 */
	@Override
	public final void onClick(View v) {
		fragment.errorTips.setText("加载中…");
		fragment.errorButton.setVisibility(View.GONE);
		fragment.requestPage();
	}
}
