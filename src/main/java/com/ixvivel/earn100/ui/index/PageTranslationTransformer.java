package com.ixvivel.earn100.ui.index;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageTranslationTransformer implements ViewPager.PageTransformer {
   final ArticleListFragment owner;

   PageTranslationTransformer(ArticleListFragment var1) {
      this.owner = var1;
   }

   public final void transformPage(View var1, float var2) {
      // Pages left of centre slide out normally. A page at or right of centre gets its pager
      // offset cancelled, so it stays pinned underneath.
      if(var2 < 0.0F) {
         var2 = 0.0F;
      } else {
         // Example: width 1080 and position 0.5 give translationX -540.
         var2 = (float)(-var1.getWidth()) * var2;
      }

      var1.setTranslationX(var2);
   }
}
