/*
 * Cancel listener that cancels the pending JavaScript prompt result when the dialog is cancelled,
 * for example with the back key, so the page does not stay waiting.
 */
package com.ixvivel.earn100;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelListener implements DialogInterface.OnCancelListener {

    final BaseWebActivity.CustomWebChromeClient chromeClient;
    private final JsPromptResult result;

    PromptCancelListener(BaseWebActivity.CustomWebChromeClient customWebChromeClient, JsPromptResult result) {
        this.chromeClient = customWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
