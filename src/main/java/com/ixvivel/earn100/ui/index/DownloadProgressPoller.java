package com.ixvivel.earn100.ui.index;

import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.db.VideoDao;
import com.ixvivel.earn100.utils.net.server.download.DownloadInfo;

import java.util.List;

final class DownloadProgressPoller implements Runnable {
   final VideoCacheActivity owner;

   DownloadProgressPoller(VideoCacheActivity var1) {
      this.owner = var1;
   }

   /**
    * Runs at least one pass. isAllTaskFinished is checked only after each pass, so stopping can lag
    * by about a second.
    */
   public final void run() {
      do {
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException var4) {
            var4.printStackTrace();
         }

         // Tasks and videos are paired by index, so both lists must keep the same order.
         List<DownloadInfo> var7 = this.owner.downloadManager.getAllTask();

         int var1;
         for(var1 = 0; var1 < var7.size(); ++var1) {
            DownloadInfo var2 = var7.get(var1);
            if(var1 < this.owner.videos.size()) {
               ((DownloadTask)this.owner.videos.get(var1)).setProgress((int)(var2.getProgress() * 100.0F));
               ((DownloadTask)this.owner.videos.get(var1)).setState(var2.getState());
            } else {
               // A task past the end of videos is looked up by URL and appended. If it has no
               // database row it is skipped.
               DownloadTask var6 = VideoDao.getInstance(this.owner).selectByVideoUrl(var2.getUrl());
               if(var6 != null) {
                  // Progress is a 0-1 fraction, truncated to a percent: 0.456 becomes 45.
                  var6.setProgress((int)(var2.getProgress() * 100.0F));
                  var6.setState(var2.getState());
                  this.owner.videos.add(var6);
               }
            }
         }

         this.owner.handler.sendEmptyMessage(100);
      } while(!this.owner.isAllTaskFinished());

   }
}
