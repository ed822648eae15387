/*
 * Finishes a JavaScript alert that WebViewFragment's chrome client has shown as a native dialog.
 * Clicking the dialog's OK button confirms the pending JsResult, so the page's script carries on.
 */
package com.ixvivel.earn100.ui.shop;

import android.view.View;
import android.webkit.JsResult;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.Logger;

final class AlertClickListener implements View.OnClickListener
{
    final WebViewFragment.WebChromeClientImpl chromeClient;
    private final JsResult                    result;

    AlertClickListener(WebViewFragment.WebChromeClientImpl webViewClient, JsResult jsResult)
    {
        chromeClient = webViewClient;
        result = jsResult;
    }

    @Override
    public void onClick(View view)
    {
        // A click from any other view is ignored, and the result stays pending.
        if (view.getId() == R.id.dialog_prompt_btn_ok)
        {
            Logger.i("alert btn onclick");
            result.confirm();
        }
    }
}
