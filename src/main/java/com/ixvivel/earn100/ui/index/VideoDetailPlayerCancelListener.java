/*
 * When the player's dialog is cancelled, puts the video back in the state recorded in wasPlaying:
 * playback resumes if it was playing and stays paused otherwise.
 */
package com.ixvivel.earn100.ui.index;

import android.content.DialogInterface;

final class VideoDetailPlayerCancelListener implements DialogInterface.OnCancelListener {
   final VideoDetailActivity owner;

   VideoDetailPlayerCancelListener(VideoDetailActivity owner) {
      this.owner = owner;
   }

   public final void onCancel(DialogInterface dialog) {
      // wasPlaying has to be recorded before the dialog shows, because this only reads it.
      if(this.owner.wasPlaying) {
         this.owner.videoView.start();
      } else {
         this.owner.videoView.pause();
      }

   }
}
