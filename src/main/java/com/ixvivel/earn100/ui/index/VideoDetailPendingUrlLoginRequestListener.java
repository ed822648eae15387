/*
 * Handles the login prompt VideoDetailActivity shows for a pending URL: OK starts LoginActivity
 * for a result, and cancel goes to registration through ActivityNavigator.
 */
package com.ixvivel.earn100.ui.index;

import android.content.Intent;
import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.account.LoginActivity;

final class VideoDetailPendingUrlLoginRequestListener implements View.OnClickListener {
   final VideoDetailActivity owner;

   VideoDetailPendingUrlLoginRequestListener(VideoDetailActivity owner) {
      this.owner = owner;
   }

   public final void onClick(View v) {
      if(v.getId() == R.id.dialog_prompt_btn_ok) {
         // The application context only builds the intent; the activity starts it with
         // startActivityForResult, so the result comes back to VideoDetailActivity.
         Intent intent = new Intent(this.owner.getApplicationContext(), LoginActivity.class);
         // REQUEST_PENDING_URL_LOGIN marks this login request apart from REQUEST_SHARE_LOGIN.
         this.owner.startActivityForResult(intent, this.owner.REQUEST_PENDING_URL_LOGIN);
      } else if(v.getId() == R.id.dialog_prompt_btn_cancel) {
         // The cancel button opens registration, not a dismiss.
         ActivityNavigator.toRegister(this.owner);
      } else {
         v.getId();
      }

   }
}
