/*
 * Handles a tap on the channel grid's retry button: it restores the loading text, hides the button
 * and requests channels again.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

final class VideoChannelRetryListener implements View.OnClickListener {
   final VideoChannelFragment owner;

   VideoChannelRetryListener(VideoChannelFragment owner) {
      this.owner = owner;
   }

   public final void onClick(View v) {
      this.owner.errorTips.setText("加载中…");
      this.owner.errorButton.setVisibility(View.GONE);
      // A new failure shows the button again through showFailMessage or handleNetErr.
      this.owner.requestChannels();
   }
}
