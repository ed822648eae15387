/*
 * Each message runs one step of the spring-back after release. The step recomputes the speed and,
 * when no finger is down, pins the header or footer at its distance while state 2 or 4 holds. It
 * then slides the offset toward zero and clamps any overshoot. The timer is cancelled once the
 * header or footer is pinned or back at rest, and every step requests a layout.
 */
package com.ixvivel.libs.views.pullableview;

import android.os.Handler;
import android.os.Message;

/**
 * 执行松手后的移动动作
 * 
 * 
 */
final class PullMoveHandler extends Handler {
    final PullToRefreshLayout pullLayout;

    PullMoveHandler(PullToRefreshLayout pullLayout) {
        super();
        this.pullLayout = pullLayout;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The speed is 8 + 5·tan(π/2 · offset/height). For example, offset 0 gives 8 and half the
        // height gives 13, and the speed climbs steeply as the offset nears the measured height.
        pullLayout.MOVE_SPEED = (float) (8 + 5 * Math.tan(Math.PI / 2
                / pullLayout.getMeasuredHeight()
                * (pullLayout.pullDownY + Math.abs(pullLayout.pullUpY))));
        if (!pullLayout.isTouch) {
            // 正在刷新，且没有往上推的话则悬停
            if (pullLayout.state == 2
                    && pullLayout.pullDownY <= pullLayout.refreshDist) {
                pullLayout.pullDownY = pullLayout.refreshDist;
                pullLayout.timer.cancel();
            } else if (pullLayout.state == 4
                    && -pullLayout.pullUpY <= pullLayout.loadmoreDist) {
                pullLayout.pullUpY = -pullLayout.loadmoreDist;
                pullLayout.timer.cancel();
            }
        }
        // Only one side moves per step. A positive pull-down offset shrinks first, and the
        // negative pull-up offset rises only when there is no pull-down.
        if (pullLayout.pullDownY > 0) {
            pullLayout.pullDownY -= pullLayout.MOVE_SPEED;
        } else if (pullLayout.pullUpY < 0) {
            pullLayout.pullUpY += pullLayout.MOVE_SPEED;
        }
        // Overshoot is clamped: pullDownY 5 with speed 8 becomes -3, then 0.
        if (pullLayout.pullDownY < 0) {
            // 已完成回弹
            pullLayout.pullDownY = 0;
            pullLayout.pullView.clearAnimation();
            // 隐藏下拉头时有可能还在刷新，只有当前状态不是正在刷新时才改变状态
            if (pullLayout.state != 2
                    && pullLayout.state != 4)
                pullLayout.changeState(0);
            pullLayout.timer.cancel();
            pullLayout.requestLayout();
        }
        if (pullLayout.pullUpY > 0) {
            // 已完成回弹
            pullLayout.pullUpY = 0;
            pullLayout.pullUpView.clearAnimation();
            // 隐藏上拉头时有可能还在刷新，只有当前状态不是正在刷新时才改变状态
            if (pullLayout.state != 2
                    && pullLayout.state != 4)
                pullLayout.changeState(0);
            pullLayout.timer.cancel();
            pullLayout.requestLayout();
        }
        // 刷新布局,会自动调用onLayout
        pullLayout.requestLayout();
        // 没有拖动或者回弹完成
        if (pullLayout.pullDownY + Math.abs(pullLayout.pullUpY) == 0)
            pullLayout.timer.cancel();
    }
}
