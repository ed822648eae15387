/*
 * Handles a click on a confirm prompt in the video detail screen; confirming starts playback.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;

final class VideoDetailConfirmListener implements View.OnClickListener {
   final VideoDetailActivity owner;

   VideoDetailConfirmListener(VideoDetailActivity owner) {
      this.owner = owner;
   }

   public final void onClick(View v) {
      // Only the OK button starts playing owner.videoUrl.
      if(v.getId() == R.id.dialog_prompt_btn_ok) {
         this.owner.playVideo(this.owner.videoUrl);
      }

   }
}
