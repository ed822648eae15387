/*
 * Answers a JavaScript prompt with cancel when this dialog button is clicked; the button index is
 * ignored, and the owner client is stored but not used here.
 */
package com.ixvivel.earn100.ui.index;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * 取消回调
 * 
 */
final class JsPromptCancelListener implements DialogInterface.OnClickListener {
	final VideoDetailActivity.VideoChromeClient	owner;
	private final JsPromptResult	result;

	JsPromptCancelListener(VideoDetailActivity.VideoChromeClient pOwner, final JsPromptResult pResult) {
		owner = pOwner;
		result = pResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
