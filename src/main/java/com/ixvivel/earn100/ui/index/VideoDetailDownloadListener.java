/*
 * Handles a download the WebView can't serve itself by passing its URL to whichever app handles
 * ACTION_VIEW for it; the other download details are ignored.
 */
package com.ixvivel.earn100.ui.index;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class VideoDetailDownloadListener implements DownloadListener {
   final VideoDetailActivity owner;

   VideoDetailDownloadListener(VideoDetailActivity owner) {
      this.owner = owner;
   }

   public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      // Any failure, such as no app able to view the URL, is printed and swallowed, so the page
      // stays open.
      try {
         Uri uri = Uri.parse(url);
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         this.owner.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
