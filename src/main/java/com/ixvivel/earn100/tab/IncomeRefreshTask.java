/*
 * Runnable posted by IncomeRefreshListener; when run, it calls requestIncome on the fragment
 * reached through that listener.
 */
package com.ixvivel.earn100.tab;

/**
 * 收入fragment延迟刷新任务
 */
final class IncomeRefreshTask implements Runnable {
    final IncomeRefreshListener listener;

    IncomeRefreshTask(IncomeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.incomeFragment.requestIncome();
    }
}
