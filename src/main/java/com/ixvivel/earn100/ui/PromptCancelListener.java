/*
 * Cancels the JsPromptResult when the prompt dialog is dismissed by cancelling rather than by a
 * button, so prompt() returns null.
 */
package com.ixvivel.earn100.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelListener implements DialogInterface.OnCancelListener {

	private final JsPromptResult result;
	final APPWebActivity.MyWebChromeClient client;

	PromptCancelListener(APPWebActivity.MyWebChromeClient client,
			JsPromptResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.result.cancel();
	}

}
