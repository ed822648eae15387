/*
 * Deferred pull-to-refresh task: onRefresh posts it with a one-second delay, and when it runs it
 * reloads the fragment's goods.
 */
package com.ixvivel.earn100.ui.shop;

final class RefreshLoadRunnable implements Runnable
{
    final SellLabelGoodsFragment fragment;

    RefreshLoadRunnable(SellLabelGoodsFragment sellLabelGoodsFragment)
    {
        fragment = sellLabelGoodsFragment;
    }

    @Override
    public void run()
    {
        fragment.loadGoods();
    }
}
