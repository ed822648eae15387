package com.ixvivel.earn100.ui.index;

import android.text.TextUtils;

import com.ixvivel.earn100.model.BannerItem;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.view.banner.BannerView;

final class BannerClickHandler implements BannerView.OnBannerClickListener {
   final ArticleListFragment owner;

   BannerClickHandler(ArticleListFragment var1) {
      this.owner = var1;
   }

   public final void onItemClick(int var1) {
      String var2 = ((BannerItem)this.owner.banners.get(var1)).getUrl();
      // Banners with a null or empty URL do nothing when tapped. The index is read twice from
      // banners, so it must be in range.
      if(!TextUtils.isEmpty(var2)) {
         ActivityNavigator.toAppWebview(this.owner.activity, var2, ((BannerItem)this.owner.banners.get(var1)).getTitle());
      }

   }
}
