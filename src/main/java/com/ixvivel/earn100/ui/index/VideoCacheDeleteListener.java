/*
 * Runs when the delete-confirm dialog is clicked. It removes one cached video from the database
 * and the download manager, then refreshes the cache list and the edit action in the title bar.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.db.VideoDao;
import com.ixvivel.earn100.service.VideoCacheService;

final class VideoCacheDeleteListener implements View.OnClickListener {
   final VideoCacheActivity owner;
   private final DownloadTask video;
   private final int position;

   VideoCacheDeleteListener(VideoCacheActivity owner, DownloadTask video, int position) {
      this.owner = owner;
      this.video = video;
      this.position = position;
   }

   public final void onClick(View v) {
      if(v.getId() == R.id.dialog_prompt_btn_ok) {
         // Deletes the row by rid and the download task by video URL; the task is removed even if
         // no row was deleted.
         int deletedRows = VideoDao.getInstance(this.owner).delete(this.video.getRid());
         VideoCacheService.getDownloadManager(this.owner).removeTask(this.video.getVideo_url());
         // The list entry is dropped only when the database deleted at least one row, so list and
         // table stay in step.
         if(deletedRows > 0) {
            this.owner.videos.remove(this.position);
         }

         this.owner.adapter.notifyDataSetChanged();
         // The title-bar action is shown only while at least one cached video remains.
         if(this.owner.videos.size() > 0) {
            this.owner.titleRightText.setVisibility(View.VISIBLE);
         } else {
            this.owner.titleRightText.setVisibility(View.GONE);
         }
      }

   }
}
