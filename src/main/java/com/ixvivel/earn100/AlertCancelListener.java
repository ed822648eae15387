/*
 * Cancel listener that cancels the pending JavaScript dialog result whenever the dialog is
 * cancelled, so the page's waiting dialog call ends without a confirmation.
 */
package com.ixvivel.earn100;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertCancelListener implements DialogInterface.OnCancelListener {

    final BaseWebActivity.CustomWebChromeClient chromeClient;
    private final JsResult result;

    AlertCancelListener(BaseWebActivity.CustomWebChromeClient customWebChromeClient, JsResult result) {
        this.chromeClient = customWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
