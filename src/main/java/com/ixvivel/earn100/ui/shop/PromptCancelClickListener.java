/*
 * Handles the neutral Cancel button of the prompt dialog built in onJsPrompt. It cancels the
 * pending JsPromptResult, so the page's prompt() returns null.
 */
package com.ixvivel.earn100.ui.shop;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelClickListener implements DialogInterface.OnClickListener
{
    final WebViewFragment.WebChromeClientImpl chromeClient;
    private final JsPromptResult              result;

    PromptCancelClickListener(WebViewFragment.WebChromeClientImpl webChromeClient, JsPromptResult jsPromptResult)
    {
        chromeClient = webChromeClient;
        result = jsPromptResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        result.cancel();
    }

}
