/*
 * Opens the clicked income item's link in the app web view with an empty title. The position
 * indexes incomeItems directly, because that list backs the footer list's adapter.
 */
package com.ixvivel.earn100.tab;

import android.view.View;
import android.widget.AdapterView;

import com.ixvivel.earn100.ui.ActivityNavigator;

/**
 * 收入fragment点击事件监听
 */
final class IncomeItemClickListener implements AdapterView.OnItemClickListener {
    final IncomeFragment incomeFragment;

    IncomeItemClickListener(IncomeFragment incomeFragment) {
        this.incomeFragment = incomeFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.toAppWebview(incomeFragment.activity, incomeFragment.incomeItems.get(position).link, "");
    }
}
