/*
 * Confirms a pending JavaScript confirm when the dialog's OK button is clicked, so the page's
 * confirm() returns true. Dismissing the dialog is left to the ConfirmCancelListener that is
 * paired with it in onJsConfirm.
 */
package com.ixvivel.earn100.ui.shop;

import android.view.View;
import android.webkit.JsResult;

import com.ixvivel.earn100.R;

final class ConfirmClickListener implements View.OnClickListener
{
    final WebViewFragment.WebChromeClientImpl chromeClient;
    private final JsResult                    result;

    ConfirmClickListener(WebViewFragment.WebChromeClientImpl webChromeClient, JsResult result)
    {
        chromeClient = webChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.dialog_prompt_btn_ok)
        {
            result.confirm();
        }
    }
}
