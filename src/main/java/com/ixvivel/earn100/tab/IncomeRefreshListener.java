/*
 * On a pull-down, posts an IncomeRefreshTask on refreshListView to run 1000 ms later, and that
 * task requests income. Load-more does nothing.
 */
package com.ixvivel.earn100.tab;

import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

/**
 * 收入fragment下拉刷新监听
 */
final class IncomeRefreshListener implements PullableViewListener {
    final IncomeFragment incomeFragment;

    IncomeRefreshListener(IncomeFragment incomeFragment) {
        this.incomeFragment = incomeFragment;
    }

    @Override
    public final void onRefresh() {
        incomeFragment.refreshListView.postDelayed(new IncomeRefreshTask(this), 1000L);
    }

    @Override
    public final void onLoadMore() {

    }
}
