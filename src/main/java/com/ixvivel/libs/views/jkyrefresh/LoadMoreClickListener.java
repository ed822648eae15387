/*
 * Starts load-more on the given JKYRefreshListView whenever any view it is attached to is clicked.
 */
package com.ixvivel.libs.views.jkyrefresh;

import android.view.View;

/**
 * 加载更多的点击监听器
 *
 */
final class LoadMoreClickListener implements View.OnClickListener {
    final JKYRefreshListView listView;

    LoadMoreClickListener(JKYRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        listView.startLoadMore();
    }
}
