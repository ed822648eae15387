/*
 * Makes the ViewPager stack pages. The page leaving to the left slides normally, while pages at or
 * to the right of centre are held in place under it.
 */
package com.ixvivel.earn100.ui.index;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageTranslationTransformer implements ViewPager.PageTransformer {
   final ArticleListFragment owner;

   PageTranslationTransformer(ArticleListFragment owner) {
      this.owner = owner;
   }

   public final void transformPage(View page, float position) {
      if(position < 0.0F) {
         position = 0.0F;
      } else {
         // The pager offsets a page by width times position, and this cancels that offset. For
         // example, width 1080 at position 0.5 gives -540, which pulls the page back to x = 0.
         position = (float)(-page.getWidth()) * position;
      }

      page.setTranslationX(position);
   }
}
