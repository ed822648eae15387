/*
 * Polls the download manager about once a second and copies each task's progress and state into
 * the activity's video list. After each pass it posts message 100 to the activity handler, and it
 * stops once the activity reports all tasks finished.
 */
package com.ixvivel.earn100.ui.index;

import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.db.VideoDao;
import com.ixvivel.earn100.utils.net.server.download.DownloadInfo;

import java.util.List;

final class DownloadProgressPoller implements Runnable {
   final VideoCacheActivity owner;

   DownloadProgressPoller(VideoCacheActivity owner) {
      this.owner = owner;
   }

   /**
    * Runs at least one pass. isAllTaskFinished is checked only after each pass, so stopping can lag
    * by about a second.
    */
   public final void run() {
      do {
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // Task i is paired with video i by position, so both lists are taken to share one order.
         List<DownloadInfo> tasks = this.owner.downloadManager.getAllTask();

         int i;
         for(i = 0; i < tasks.size(); ++i) {
            DownloadInfo task = tasks.get(i);
            if(i < this.owner.videos.size()) {
               // Progress is scaled and truncated. For example, 0.456 becomes 45.
               this.owner.videos.get(i).setProgress((int)(task.getProgress() * 100.0F));
               this.owner.videos.get(i).setState(task.getState());
            } else {
               // A task beyond the current list is looked up by URL and appended. If no row exists
               // it is skipped this pass and looked up again on the next.
               DownloadTask video = VideoDao.getInstance(this.owner).selectByVideoUrl(task.getUrl());
               if(video != null) {
                  video.setProgress((int)(task.getProgress() * 100.0F));
                  video.setState(task.getState());
                  this.owner.videos.add(video);
               }
            }
         }

         // Message 100 makes VideoCacheHandler refresh the list on the handler's thread.
         this.owner.handler.sendEmptyMessage(100);
      } while(!this.owner.isAllTaskFinished());

   }
}
