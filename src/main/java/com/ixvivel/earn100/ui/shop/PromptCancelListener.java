/*
 * Cancels the pending JsPromptResult when the prompt dialog is dismissed without a button, for
 * example with the back key, so the page's prompt() returns null rather than waiting.
 */
package com.ixvivel.earn100.ui.shop;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelListener implements DialogInterface.OnCancelListener
{
    final WebViewFragment.WebChromeClientImpl chromeClient;
    private final JsPromptResult              result;

    PromptCancelListener(WebViewFragment.WebChromeClientImpl webChromeClient, JsPromptResult jsPromptResult)
    {
        chromeClient = webChromeClient;
        result = jsPromptResult;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        result.cancel();
    }
}
