/*
 * Refreshes the cache screen on each message it receives, whatever its what value.
 */
package com.ixvivel.earn100.ui.index;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VideoCacheHandler extends Handler {
   final VideoCacheActivity owner;

   VideoCacheHandler(VideoCacheActivity owner) {
      this.owner = owner;
   }

   public final void handleMessage(Message message) {
      this.owner.adapter.notifyDataSetChanged();
      // Sets the empty view on each message so an empty list shows the placeholder rather than
      // blank space.
      this.owner.listView.setEmptyView(this.owner.emptyView);
      this.owner.dismissLoadingDialog();
      // Shows the title-bar action only when videos are present.
      if(this.owner.videos.size() > 0) {
         this.owner.titleRightText.setVisibility(View.VISIBLE);
      } else {
         this.owner.titleRightText.setVisibility(View.GONE);
      }

   }
}
