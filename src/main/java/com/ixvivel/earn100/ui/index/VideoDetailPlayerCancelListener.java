package com.ixvivel.earn100.ui.index;

import android.content.DialogInterface;

final class VideoDetailPlayerCancelListener implements DialogInterface.OnCancelListener {
   final VideoDetailActivity owner;

   VideoDetailPlayerCancelListener(VideoDetailActivity var1) {
      this.owner = var1;
   }

   public final void onCancel(DialogInterface var1) {
      // Restores the state from before the dialog: resume if it was playing, otherwise stay
      // paused.
      if(this.owner.wasPlaying) {
         this.owner.videoView.start();
      } else {
         this.owner.videoView.pause();
      }

   }
}
