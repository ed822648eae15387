package com.ixvivel.earn100.ui.index;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class VideoDetailDownloadListener implements DownloadListener {
   final VideoDetailActivity owner;

   VideoDetailDownloadListener(VideoDetailActivity var1) {
      this.owner = var1;
   }

   /**
    * Hands the URL to any app handling ACTION_VIEW. Failures such as no matching app are only
    * logged.
    */
   public final void onDownloadStart(String var1, String var2, String var3, String var4, long var5) {
      try {
         Uri var7 = Uri.parse(var1);
         Intent var9 = new Intent("android.intent.action.VIEW", var7);
         this.owner.startActivity(var9);
      } catch (Exception var8) {
         var8.printStackTrace();
      }

   }
}
