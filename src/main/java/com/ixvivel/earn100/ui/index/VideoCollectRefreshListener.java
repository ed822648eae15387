/*
 * Drives paging for the collected-videos list: load-more moves to the next page and refresh goes
 * back to page 1. Each request is posted one second later on the list view.
 */
package com.ixvivel.earn100.ui.index;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

final class VideoCollectRefreshListener implements PullableViewListener {
   final VideoCollectActivity owner;

   VideoCollectRefreshListener(VideoCollectActivity owner) {
      this.owner = owner;
   }

   public final void onLoadMore() {
      // The page is raised before the delayed task reads it, so the task fetches the new page.
      ++this.owner.page;
      this.owner.listView.postDelayed(new VideoCollectLoadMoreTask(this), 1000L);
   }

   public final void onRefresh() {
      // Refresh always starts over from page 1.
      this.owner.page = 1;
      this.owner.listView.postDelayed(new VideoCollectRefreshTask(this), 1000L);
   }
}
