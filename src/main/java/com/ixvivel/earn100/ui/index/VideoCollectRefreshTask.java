package com.ixvivel.earn100.ui.index;

final class VideoCollectRefreshTask implements Runnable {
   final VideoCollectRefreshListener owner;

   VideoCollectRefreshTask(VideoCollectRefreshListener var1) {
      this.owner = var1;
   }

   public final void run() {
      // The second argument 0 marks a refresh load.
      this.owner.owner.requestVideoCollectQuietly(this.owner.owner.page, 0);
   }
}
