/*
 * Puts the error panel back into its loading state by showing 加载中… and hiding the retry button,
 * then requests the first page again.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

final class VideoListRetryListener implements View.OnClickListener {
	final VideoListActivity	activity;

	VideoListRetryListener(VideoListActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.errorTips.setText("加载中…");
		activity.errorButton.setVisibility(View.GONE);
		activity.loadFirstPage();
	}
}
