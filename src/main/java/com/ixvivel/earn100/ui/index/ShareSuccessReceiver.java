package com.ixvivel.earn100.ui.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * 分享成功广播的接收器，根据回调类型通知网页
 * 
 */
@Instrumented
final class ShareSuccessReceiver extends BroadcastReceiver {
	final VideoDetailActivity	activity;

	ShareSuccessReceiver(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Other actions are ignored. "js" only notifies the page, "nocall" does nothing, "all" runs
	 * requestShareCallback and then notifies the page, and any other or null type runs
	 * requestShareCallback only.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("action_share_success_for_100earn".equals(intent.getAction())) {
			if ("js".equals(activity.callbackType)) {
				// A real WebView goes through WebviewInstrumentation.loadUrl; any other type calls
				// loadUrl directly.
				if (activity.webView instanceof WebView) {
					WebviewInstrumentation.loadUrl((WebView) activity.webView, "javascript: share_success()");
				} else {
					activity.webView.loadUrl("javascript: share_success()");
				}
			} else if ("nocall".equals(activity.callbackType)) {

			} else if ("all".equals(activity.callbackType)) {
				activity.requestShareCallback();
				if (activity.webView instanceof WebView) {
					WebviewInstrumentation.loadUrl((WebView) activity.webView, "javascript: share_success()");
				} else {
					activity.webView.loadUrl("javascript: share_success()");
				}
			} else {
				activity.requestShareCallback();
			}
		}
	}
}
