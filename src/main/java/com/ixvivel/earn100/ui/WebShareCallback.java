/*
 * Bridges the share library's result back to APPWebActivity: on success it reads the activity's
 * callbackType and webView, may call postShareCallback, and ends with an app-wide
 * action_share_success_for_100earn broadcast.
 */
package com.ixvivel.earn100.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.ixvivel.libs.share.ShareCallback;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * Receives the share library's result. Errors are ignored, and success is routed by the activity's
 * callbackType.
 */
@Instrumented
final class WebShareCallback implements ShareCallback {

	final APPWebActivity activity;

	WebShareCallback(APPWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void shareErr() {
	}

	@Override
	public final void shareSucceed() {
		// "js" only notifies the page, "nocall" does nothing, "all" does both,
		// anything else only runs the native success handling
		if ("js".equals(this.activity.callbackType)) {
			// Both branches load the same share_success() script into the page.
			WebView v = this.activity.webView;
			// loadUrl with a javascript: URL runs the script in the current page instead of
			// navigating away.
			if (!(v instanceof WebView)) {
				v.loadUrl("javascript: share_success()");
			} else {
				WebviewInstrumentation.loadUrl((WebView) v,
						"javascript: share_success()");
			}

		} else if ("nocall".equals(this.activity.callbackType)) {

		} else if ("all".equals(this.activity.callbackType)) {
			// For "all", the native success handling runs before the page is notified.
			APPWebActivity.postShareCallback(this.activity);
			WebView v = this.activity.webView;
			if (!(v instanceof WebView)) {
				v.loadUrl("javascript: share_success()");
			} else {
				WebviewInstrumentation.loadUrl((WebView) v,
						"javascript: share_success()");
			}
		} else {
			// Any other value takes this branch, null included, because equals on a constant
			// string is false for null.
			APPWebActivity.postShareCallback(this.activity);
		}
		// This broadcast is sent for every callbackType, including "nocall".
		activity.sendBroadcast(new Intent("action_share_success_for_100earn"));
	}

}
