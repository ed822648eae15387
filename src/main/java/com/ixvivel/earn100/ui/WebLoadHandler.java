/*
 * On message 0 this handler puts APPWebActivity into its error state: it closes the loading
 * dialog, sets hasLoadError, shows the error layout and hides the progress view and the web view.
 * Other messages are ignored.
 */
package com.ixvivel.earn100.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebLoadHandler extends Handler
{
	final APPWebActivity webActivity;

	WebLoadHandler(APPWebActivity activity)
	{
		super();
		webActivity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == 0)
		{
			webActivity.dismissLoadingDialog();
			webActivity.hasLoadError = true;
			webActivity.errorLayout.setVisibility(View.VISIBLE);
			webActivity.progressView.setVisibility(View.GONE);
			webActivity.webView.setVisibility(View.GONE);
		}
	}
}
