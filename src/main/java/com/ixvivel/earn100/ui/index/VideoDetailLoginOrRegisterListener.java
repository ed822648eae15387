package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class VideoDetailLoginOrRegisterListener implements View.OnClickListener {
   final VideoDetailActivity owner;

   VideoDetailLoginOrRegisterListener(VideoDetailActivity var1) {
      this.owner = var1;
   }

   public final void onClick(View var1) {
      // OK opens login; the cancel button opens registration.
      if(var1.getId() == R.id.dialog_prompt_btn_ok) {
         ActivityNavigator.toLogin(this.owner);
      } else if(var1.getId() == R.id.dialog_prompt_btn_cancel) {
         ActivityNavigator.toRegister(this.owner);
      }

   }
}
