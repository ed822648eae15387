/*
 * Click listener that confirms the pending JavaScript dialog result only when the clicked view is
 * the prompt dialog's OK button; a click on any other view leaves the result pending.
 */
package com.ixvivel.earn100;

import android.view.View;
import android.webkit.JsResult;

final class AlertButtonListener implements View.OnClickListener {

    final BaseWebActivity.CustomWebChromeClient chromeClient;
    private final JsResult result;

    AlertButtonListener(BaseWebActivity.CustomWebChromeClient customWebChromeClient, JsResult result) {
        this.chromeClient = customWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_prompt_btn_ok) {
            result.confirm();
        }
    }
}
