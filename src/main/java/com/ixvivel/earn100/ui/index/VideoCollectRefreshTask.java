/*
 * Refetches the collected videos, once the one-second delay ends, using the page set by onRefresh.
 */
package com.ixvivel.earn100.ui.index;

final class VideoCollectRefreshTask implements Runnable {
   final VideoCollectRefreshListener owner;

   VideoCollectRefreshTask(VideoCollectRefreshListener owner) {
      this.owner = owner;
   }

   public final void run() {
      // The second argument is 0 here, while the load-more task passes 1.
      this.owner.owner.requestVideoCollectQuietly(this.owner.owner.page, 0);
   }
}
