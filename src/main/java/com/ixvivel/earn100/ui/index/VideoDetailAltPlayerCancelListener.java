package com.ixvivel.earn100.ui.index;

import android.content.DialogInterface;

final class VideoDetailAltPlayerCancelListener implements DialogInterface.OnCancelListener {
   final VideoDetailActivity owner;

   VideoDetailAltPlayerCancelListener(VideoDetailActivity owner) {
      this.owner = owner;
   }

   public final void onCancel(DialogInterface dialog) {
      // Resumes playback only if it was playing before the dialog, otherwise pauses.
      if(this.owner.wasPlaying) {
         this.owner.videoView.start();
      } else {
         this.owner.videoView.pause();
      }

   }
}
