/*
 * Applies a pick from the withdrawal amount selector to AlipayWithdrawFragment, storing the index
 * and showing the chosen amount.
 */
package com.ixvivel.earn100.ui.income;

import com.ixvivel.earn100.utils.SelectorDialog;

/**
 * which indexes moneyOptions as built when the dialog opened. It is kept so the dialog reopens on
 * that pick.
 */
final class AlipayMoneySelectListener implements SelectorDialog.IndexSelectorListener {

	final AlipayWithdrawFragment fragment;

	AlipayMoneySelectListener(AlipayWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSelectorListener(int which) {
		fragment.selectedMoneyIndex = which;
		// This label text is what the withdraw request later reads back as its money parameter.
		fragment.moneyText.setText(fragment.moneyOptions[which]);
	}
}
