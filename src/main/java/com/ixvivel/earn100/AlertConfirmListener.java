/*
 * Click listener that, for the prompt dialog's OK button only, logs the click and then confirms
 * the pending JavaScript dialog result; clicks on other views are ignored and leave the result
 * pending.
 */
package com.ixvivel.earn100;

import android.view.View;
import android.webkit.JsResult;

import com.ixvivel.libs.device.Logger;

final class AlertConfirmListener implements View.OnClickListener {

    final BaseWebActivity.CustomWebChromeClient chromeClient;
    private final JsResult result;

    AlertConfirmListener(BaseWebActivity.CustomWebChromeClient customWebChromeClient, JsResult result) {
        this.chromeClient = customWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_prompt_btn_ok) {
            Logger.i("alert btn onclick");
            result.confirm();
        }
    }
}
