/*
 * Confirms a JavaScript prompt with the text in the dialog's input field when the button is
 * clicked.
 */
package com.ixvivel.earn100.ui.index;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * 确认回调
 * 
 */
final class JsPromptOkListener implements DialogInterface.OnClickListener {
	final VideoDetailActivity.VideoChromeClient	owner;
	private final JsPromptResult	result;

	private final EditText			input;

	JsPromptOkListener(VideoDetailActivity.VideoChromeClient pOwner, final JsPromptResult pResult, final EditText pInput) {
		owner = pOwner;
		result = pResult;
		input = pInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, so an empty field confirms with an empty string rather
		// than cancelling.
		result.confirm(input.getText().toString());
	}
}
