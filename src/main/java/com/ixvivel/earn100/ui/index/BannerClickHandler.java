/*
 * Opens the tapped banner's link in the in-app web view, titled with the banner's title; a banner
 * with an empty URL does nothing.
 */
package com.ixvivel.earn100.ui.index;

import android.text.TextUtils;

import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.view.banner.BannerView;

final class BannerClickHandler implements BannerView.OnBannerClickListener {
   final ArticleListFragment owner;

   BannerClickHandler(ArticleListFragment owner) {
      this.owner = owner;
   }

   public final void onItemClick(int position) {
      // The tap position indexes owner.banners directly, so it has to match that list's order.
      String url = this.owner.banners.get(position).getUrl();
      if(!TextUtils.isEmpty(url)) {
         ActivityNavigator.toAppWebview(this.owner.activity, url, this.owner.banners.get(position).getTitle());
      }

   }
}
