/*
 * Ignores the message contents and, in order, sets the PullToRefreshLayout state to 5 and calls
 * hide on it.
 */
package com.ixvivel.libs.views.pullableview;

import android.os.Handler;
import android.os.Message;

/**
 * 显示刷新结果后隐藏
 * 
 * 
 */
final class HideHandler extends Handler {
    final PullToRefreshLayout pullLayout;

    HideHandler(PullToRefreshLayout pullLayout) {
        super();
        this.pullLayout = pullLayout;
    }

    @Override
    public final void handleMessage(Message msg) {
        pullLayout.changeState(5);
        pullLayout.hide();
    }
}
