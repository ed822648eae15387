/*
 * When the dialog for a JavaScript alert is cancelled without a button, this cancels the stored
 * JsResult so the page's waiting alert call can return.
 */
package com.ixvivel.earn100.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertCancelListener implements DialogInterface.OnCancelListener {

	private final JsResult result;
	final APPWebActivity.MyWebChromeClient client;

	AlertCancelListener(APPWebActivity.MyWebChromeClient client,
			JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Until the JsResult is confirmed or cancelled, the page's JavaScript stays blocked
		// waiting on the dialog.
		this.result.cancel();
	}

}
