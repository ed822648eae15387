/*
 * Fires WebViewFragment's page-load timeout. Message 0 is posted 30 seconds after a page starts
 * and is removed once progress passes 60 without an error. If it arrives, it swaps the WebView for
 * the network error layout and sets hasError, so later progress cannot show the page again.
 */
package com.ixvivel.earn100.ui.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TimeoutHandler extends Handler
{
    final WebViewFragment webFragment;

    TimeoutHandler(WebViewFragment fragment)
    {
        webFragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 0)
        {
            webFragment.hideLoading();
            webFragment.hasError = true;
            webFragment.errorInfoText.setText("网络出错，请检查网络设置");
            webFragment.errorLayout.setVisibility(View.VISIBLE);
            webFragment.webView.setVisibility(View.GONE);
        }
    }
}
