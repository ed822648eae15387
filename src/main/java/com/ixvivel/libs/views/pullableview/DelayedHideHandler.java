/*
 * Handles every message the same way, whatever its what code: it switches the PullToRefreshLayout
 * to state 5 and then hides the layout.
 */
package com.ixvivel.libs.views.pullableview;

import android.os.Handler;
import android.os.Message;

/**
 * 显示刷新结果后隐藏
 * 
 * 
 */
final class DelayedHideHandler extends Handler {
    final PullToRefreshLayout pullLayout;

    DelayedHideHandler(PullToRefreshLayout pullLayout) {
        super();
        this.pullLayout = pullLayout;
    }

    @Override
    public final void handleMessage(Message msg) {
        pullLayout.changeState(5);
        pullLayout.hide();
    }
}
