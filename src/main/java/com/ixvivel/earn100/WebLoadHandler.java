/*
 * Handler that, on message 0, puts the web activity into its error state: the loading dialog is
 * hidden, mLoadError is set, and the error layout replaces the progress bar and WebView. Other
 * messages are ignored.
 */
package com.ixvivel.earn100;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebLoadHandler extends Handler {

    final BaseWebActivity activity;

    WebLoadHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.hideLoading();
            activity.mLoadError = true;
            activity.mErrorLayout.setVisibility(View.VISIBLE);
            activity.mProgressBar.setVisibility(View.GONE);
            activity.mWebView.setVisibility(View.GONE);
        }
    }
}
