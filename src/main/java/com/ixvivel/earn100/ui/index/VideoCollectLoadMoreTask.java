/*
 * Fetches the page number already raised by onLoadMore, once the one-second delay ends.
 */
package com.ixvivel.earn100.ui.index;

final class VideoCollectLoadMoreTask implements Runnable {
   final VideoCollectRefreshListener owner;

   VideoCollectLoadMoreTask(VideoCollectRefreshListener owner) {
      this.owner = owner;
   }

   public final void run() {
      // The second argument is 1 here, while the refresh task passes 0.
      this.owner.owner.requestVideoCollectQuietly(this.owner.owner.page, 1);
   }
}
