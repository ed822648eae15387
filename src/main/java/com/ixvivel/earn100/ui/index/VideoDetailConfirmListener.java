package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;

final class VideoDetailConfirmListener implements View.OnClickListener {
   final VideoDetailActivity owner;

   VideoDetailConfirmListener(VideoDetailActivity var1) {
      this.owner = var1;
   }

   public final void onClick(View var1) {
      // Only the OK button starts playing owner.videoUrl.
      if(var1.getId() == R.id.dialog_prompt_btn_ok) {
         this.owner.playVideo(this.owner.videoUrl);
      }

   }
}
