/*
 * WebView download listener that hands each download URL to the system as an ACTION_VIEW intent,
 * leaving the download to whichever app handles it; any failure, such as no app matching the
 * intent, is printed and ignored.
 */
package com.ixvivel.earn100;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {

    final BaseWebActivity activity;

    DownloadStartListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String content, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
