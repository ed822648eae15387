/*
 * Cancels the JavaScript prompt's result when the dialog itself is cancelled, for example by the
 * Back key, so the page's prompt call still gets an answer.
 */
package com.ixvivel.earn100.ui.index;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * 取消回调，用户点击手机Back键时
 * 
 */
final class JsPromptDismissListener implements DialogInterface.OnCancelListener {
	final VideoDetailActivity.VideoChromeClient	owner;
	private final JsPromptResult	result;

	JsPromptDismissListener(VideoDetailActivity.VideoChromeClient pOwner, final JsPromptResult pResult) {
		owner = pOwner;
		result = pResult;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
