/*
 * Restores full window brightness whenever the article-category popup closes, undoing the dimming
 * applied when it opened.
 */
package com.ixvivel.earn100.ui.index;

import android.widget.PopupWindow;

import com.ixvivel.libs.device.WindowUtils;

final class ArticlePopupDismissListener implements PopupWindow.OnDismissListener {
   final ArticleTabFragment owner;

   ArticlePopupDismissListener(ArticleTabFragment owner) {
      this.owner = owner;
   }

   public final void onDismiss() {
      // Alpha 1.0 undoes the 0.5 set in onTitleAction, whether the popup closed by a cell tap, the
      // close icon, or an outside touch.
      WindowUtils.setBackgroundAlpha(1.0F, this.owner.activity);
   }
}
