/*
 * Calls requestIncome on every broadcast it receives, whatever the action; the set of actions
 * comes from the IntentFilter IncomeFragment registers it with.
 */
package com.ixvivel.earn100.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收入fragment广播
 */
final class IncomeReceiver extends BroadcastReceiver {
    final IncomeFragment incomeFragment;

    IncomeReceiver(IncomeFragment incomeFragment) {
        this.incomeFragment = incomeFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        incomeFragment.requestIncome();
    }
}
