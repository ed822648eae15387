/*
 * Confirms a JavaScript prompt with whatever the user typed into the EditText when the dialog
 * button is clicked.
 */
package com.ixvivel.earn100.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class PromptConfirmListener implements DialogInterface.OnClickListener {

	private final JsPromptResult result;
	private final EditText text;
	final APPWebActivity.MyWebChromeClient client;

	PromptConfirmListener(APPWebActivity.MyWebChromeClient client,
			JsPromptResult result, EditText text) {
		this.client = client;
		this.result = result;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// An empty field yields "" rather than null, so the page sees an empty string, not the
		// null it gets on cancel.
		String answer = this.text.getText().toString();
		this.result.confirm(answer);
	}

}
