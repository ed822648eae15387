/*
 * Handles a tap on one cell of the article-category popup grid by moving the pager to that tab,
 * then closing the popup.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;
import android.widget.AdapterView;

final class ArticleClassItemClickListener implements AdapterView.OnItemClickListener {
   final ArticleTabFragment owner;

   ArticleClassItemClickListener(ArticleTabFragment owner) {
      this.owner = owner;
   }

   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The grid cell position is used as the pager index, which holds because both adapters are
      // built from the same channelList.
      this.owner.viewPager.setCurrentItem(position);
      this.owner.popupWindow.dismiss();
   }
}
