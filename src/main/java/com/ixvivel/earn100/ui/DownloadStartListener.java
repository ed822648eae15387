/*
 * When the WebView reports a download, this hands the URL to the system as an ACTION_VIEW intent
 * started from APPWebActivity. The user agent, disposition, MIME type and length are not used.
 */
package com.ixvivel.earn100.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {

	final APPWebActivity activity;

	DownloadStartListener(APPWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url,
			String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// If parsing or starting fails, for example with ActivityNotFoundException when no app
		// handles the URL, the exception is only printed and nothing is downloaded.
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
