/*
 * Turns progress messages into cache-progress updates on the video detail screen.
 */
package com.ixvivel.earn100.ui.index;

import android.os.Handler;
import android.os.Message;

final class VideoDetailHandler extends Handler {
   final VideoDetailActivity owner;

   VideoDetailHandler(VideoDetailActivity owner) {
      this.owner = owner;
   }

   public final void handleMessage(Message message) {
      // Only what == 100 is handled; other messages are ignored.
      if(message.what == 100) {
         int progress = message.arg1;
         // When arg2 is 4, the string "101" is passed in place of the progress value; otherwise
         // arg1 is passed as text, so 37 becomes "37".
         if(message.arg2 == 4) {
            this.owner.updateCacheProgress("101");
            return;
         }

         this.owner.updateCacheProgress("" + progress);
      }

   }
}
