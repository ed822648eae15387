package com.ixvivel.earn100.ui.index;

import android.os.Handler;
import android.os.Message;

final class VideoDetailHandler extends Handler {
   final VideoDetailActivity owner;

   VideoDetailHandler(VideoDetailActivity var1) {
      this.owner = var1;
   }

   public final void handleMessage(Message var1) {
      // When arg2 is 4, the fixed value 101 is shown instead of the arg1 progress.
      if(var1.what == 100) {
         int var2 = var1.arg1;
         if(var1.arg2 == 4) {
            this.owner.updateCacheProgress("101");
            return;
         }

         this.owner.updateCacheProgress("" + var2);
      }

   }
}
