/*
 * Dialog button listener that confirms the pending JavaScript prompt with the input field's text
 * at the moment of the click, so the page's prompt call returns that text; an empty field gives
 * empty text, not a cancel.
 */
package com.ixvivel.earn100;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class PromptConfirmListener implements DialogInterface.OnClickListener {

    final BaseWebActivity.CustomWebChromeClient chromeClient;
    private final JsPromptResult result;
    private final EditText input;

    PromptConfirmListener(BaseWebActivity.CustomWebChromeClient customWebChromeClient, JsPromptResult result, EditText input) {
        this.chromeClient = customWebChromeClient;
        this.result = result;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm(input.getText().toString());
    }
}
