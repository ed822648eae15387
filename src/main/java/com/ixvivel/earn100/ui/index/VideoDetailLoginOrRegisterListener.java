/*
 * Handles a click on the login-or-register prompt from the video detail screen.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class VideoDetailLoginOrRegisterListener implements View.OnClickListener {
   final VideoDetailActivity owner;

   VideoDetailLoginOrRegisterListener(VideoDetailActivity owner) {
      this.owner = owner;
   }

   public final void onClick(View v) {
      // The OK button opens login and the cancel button opens registration, so cancel leads to a
      // screen rather than closing the prompt.
      if(v.getId() == R.id.dialog_prompt_btn_ok) {
         ActivityNavigator.toLogin(this.owner);
      } else if(v.getId() == R.id.dialog_prompt_btn_cancel) {
         ActivityNavigator.toRegister(this.owner);
      }

   }
}
