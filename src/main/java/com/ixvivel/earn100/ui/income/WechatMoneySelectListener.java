/*
 * Records which amount the user picked in the WeChat withdraw selector and shows its label.
 */
package com.ixvivel.earn100.ui.income;

import com.ixvivel.earn100.utils.SelectorDialog;

/**
 * The index refers to fragment.moneyTypes as it was built when the selector opened.
 */
final class WechatMoneySelectListener implements SelectorDialog.IndexSelectorListener {
	final WechatWithdrawFragment fragment;
	WechatMoneySelectListener(WechatWithdrawFragment fragment) {this.fragment=fragment;}
	
	@Override
	public final void onSelectorListener(int index) {
		fragment.selectedMoneyIndex = index;
		// This label text, not the index, becomes the money parameter in
		// WechatWithdrawConfirmClickListener.
		fragment.moneyText.setText(fragment.moneyTypes[index]);	
	}

}
