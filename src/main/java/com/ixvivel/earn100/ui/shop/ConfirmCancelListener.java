/*
 * Cancels a pending JavaScript confirm when its dialog is dismissed without a button, for example
 * with the back key, so the page's confirm() returns false instead of waiting.
 */
package com.ixvivel.earn100.ui.shop;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmCancelListener implements DialogInterface.OnCancelListener
{
    final WebViewFragment.WebChromeClientImpl chromeClient;

    private final JsResult                    result;

    ConfirmCancelListener(WebViewFragment.WebChromeClientImpl webChromeClient, JsResult result)
    {
        chromeClient = webChromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        result.cancel();
    }

}
