/*
 * onRefresh comes on release past the refresh height; onLoadMore comes from startLoadMore.
 */
package com.ixvivel.libs.views.jkyrefresh;

/**
 * What a JKYRefreshListView asks of its owner: new data on a pull down, more data at the end.
 */
public interface PullableViewListener {
    void onRefresh();

    void onLoadMore();
}
