/*
 * Cancels the JsPromptResult whichever dialog button is clicked, because which is ignored; the
 * page's prompt() then returns null.
 */
package com.ixvivel.earn100.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelClickListener implements DialogInterface.OnClickListener {

	private final JsPromptResult result;
	final APPWebActivity.MyWebChromeClient client;

	PromptCancelClickListener(APPWebActivity.MyWebChromeClient client,
			JsPromptResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.result.cancel();
	}

}
