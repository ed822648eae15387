/*
 * Keeps the Alipay withdraw screen's bound-account label in sync with the app's current user info
 * whenever its broadcast arrives.
 */
package com.ixvivel.earn100.ui.income;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountChangeReceiver extends BroadcastReceiver {

	final AlipayWithdrawFragment fragment;

	AccountChangeReceiver(AlipayWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent's contents are not read: the broadcast is only a signal, and the new value
		// comes from app.userInfo.
		fragment.alipayAccountText.setText(fragment.app.userInfo.payAccount);
	}
}
