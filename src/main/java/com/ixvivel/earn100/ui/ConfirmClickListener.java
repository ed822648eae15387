/*
 * Confirms a JavaScript dialog's JsResult when the view clicked is the dialog_prompt_btn_ok
 * button.
 */
package com.ixvivel.earn100.ui;

import android.view.View;
import android.webkit.JsResult;

import com.ixvivel.earn100.R;

final class ConfirmClickListener implements View.OnClickListener {

	private final JsResult result;
	final APPWebActivity.MyWebChromeClient client;

	ConfirmClickListener(APPWebActivity.MyWebChromeClient client,
			JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(View v) {
		// Any other button falls through, so a cancel button needs its own listener to resolve the
		// result.
		if (v.getId() == R.id.dialog_prompt_btn_ok) {
			this.result.confirm();
		}
	}

}
