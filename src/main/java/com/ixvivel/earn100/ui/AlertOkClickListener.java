/*
 * When the dialog's OK button is clicked, this logs the click and confirms the JsResult of a
 * JavaScript alert, letting the page continue.
 */
package com.ixvivel.earn100.ui;

import android.view.View;
import android.webkit.JsResult;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.Logger;

final class AlertOkClickListener implements View.OnClickListener {

	private final JsResult result;
	final APPWebActivity.MyWebChromeClient client;

	AlertOkClickListener(APPWebActivity.MyWebChromeClient client,
			JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from any other view id are ignored, so the result must be resolved on some other
		// path, such as a cancel listener.
		if (v.getId() == R.id.dialog_prompt_btn_ok) {
			Logger.i("alert btn onclick");
			this.result.confirm();
		}
	}

}
