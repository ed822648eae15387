/*
 * Answers a JavaScript prompt's OK button with the text in the dialog's EditText. The page's
 * prompt() then receives what the user typed, or the prefilled default value if it was left
 * unchanged.
 */
package com.ixvivel.earn100.ui.shop;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class PromptOkClickListener implements DialogInterface.OnClickListener
{
    final WebViewFragment.WebChromeClientImpl chromeClient;
    private final JsPromptResult              result;

    private final EditText                    editText;

    PromptOkClickListener(WebViewFragment.WebChromeClientImpl webChromeClient, JsPromptResult jsPromptResult, EditText editText)
    {
        chromeClient = webChromeClient;
        result = jsPromptResult;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The text is read when OK is clicked, so edits made after the dialog opened are included.
        result.confirm(editText.getText().toString());
    }
}
