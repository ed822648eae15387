package com.ixvivel.earn100.ui.index;

import android.view.View;
import android.widget.AdapterView;

final class ArticleClassItemClickListener implements AdapterView.OnItemClickListener {
   final ArticleTabFragment owner;

   ArticleClassItemClickListener(ArticleTabFragment var1) {
      this.owner = var1;
   }

   /**
    * Uses the grid position as the pager index. This relies on both listing channelList in the
    * same order.
    */
   public final void onItemClick(AdapterView<?> var1, View var2, int var3, long var4) {
      this.owner.viewPager.setCurrentItem(var3);
      this.owner.popupWindow.dismiss();
   }
}
