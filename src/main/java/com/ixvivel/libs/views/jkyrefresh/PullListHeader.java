/*
 * JKYRefreshListView drives the header by reading and setting its visible height, reporting each
 * new height and moving it through State values during a pull.
 */
package com.ixvivel.libs.views.jkyrefresh;

import android.view.View;

/**
 * The pull-down header of a JKYRefreshListView.
 */
public interface PullListHeader {
    /** The height past which a release starts a refresh. */
    int getRefreshHeight();

    View getView();

    int getVisibleHeight();

    void setVisibleHeight(int height);

    void onHeaderHeightChange(int height);

    void enableRefresh(boolean enable);

    void onStateChange(State state);

    void setHideRefreshText(boolean hide);
}
