package com.ixvivel.earn100.ui.index;

import android.content.Intent;
import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.account.LoginActivity;

final class VideoDetailSecondLoginRequestListener implements View.OnClickListener {
   final VideoDetailActivity owner;

   VideoDetailSecondLoginRequestListener(VideoDetailActivity var1) {
      this.owner = var1;
   }

   public final void onClick(View var1) {
      if(var1.getId() == R.id.dialog_prompt_btn_ok) {
         Intent var2 = new Intent(this.owner.getApplicationContext(), LoginActivity.class);
         // REQUEST_REGISTER marks this login request apart from REQUEST_SHARE_LOGIN.
         this.owner.startActivityForResult(var2, this.owner.REQUEST_REGISTER);
      } else if(var1.getId() == R.id.dialog_prompt_btn_cancel) {
         // The cancel button opens registration, not a dismiss.
         ActivityNavigator.toRegister(this.owner);
      } else {
         var1.getId();
      }

   }
}
