/*
 * Dialog button listener that cancels the pending JavaScript prompt result, whichever button it is
 * attached to, so the page's prompt call returns null instead of a value.
 */
package com.ixvivel.earn100;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelClickListener implements DialogInterface.OnClickListener {

    final BaseWebActivity.CustomWebChromeClient chromeClient;
    private final JsPromptResult result;

    PromptCancelClickListener(BaseWebActivity.CustomWebChromeClient customWebChromeClient, JsPromptResult result) {
        this.chromeClient = customWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
