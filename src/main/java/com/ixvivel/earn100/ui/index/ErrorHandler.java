/*
 * Swaps the video page's WebView for an error panel with a network-error message when a message
 * with what equal to 0 arrives; any other code is ignored.
 */
package com.ixvivel.earn100.ui.index;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 网页加载出错时显示错误页面的handler
 * 
 */
final class ErrorHandler extends Handler {
	final VideoDetailActivity	activity;

	ErrorHandler(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.dismissLoadingDialog();
			// The failure is recorded in the activity's webError flag before the views are
			// switched.
			activity.webError = true;
			activity.errorInfoView.setText("网络出错，请检查网络设置");
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.webView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
