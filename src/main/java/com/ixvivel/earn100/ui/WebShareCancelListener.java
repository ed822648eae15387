/*
 * Cancel action of the image-download dialog: it sets loadingFlag so that WebShareDownloadCallback
 * ignores further events, cancels HTTP requests tagged SystemShareTools and closes the dialog.
 */
package com.ixvivel.earn100.ui;

import android.view.View;

import com.ixvivel.earn100.view.DownloadDialog;
import com.ixvivel.http.HttpClient;

final class WebShareCancelListener implements View.OnClickListener
{
	final WebShareClickListener owner;
	private final DownloadDialog loadingDialog;

	WebShareCancelListener(WebShareClickListener owner, DownloadDialog loadingDialog)
	{
		super();
		this.owner = owner;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void onClick(View view)
	{
		// Set before cancelling, so callbacks fired during cancellation are already ignored.
		owner.webActivity.loadingFlag = true;
		HttpClient.getInstance().cancelTag("SystemShareTools");
		loadingDialog.dismiss();
	}
}
