/*
 * Click handler for the prompt dialog's buttons, dispatching on view id to WechatWithdrawFragment.
 */
package com.ixvivel.earn100.ui.income;

import android.view.View;

import com.ixvivel.earn100.R;

/**
 * Only the dialog's OK button sends the code request; other buttons do nothing here.
 */
final class WechatSendCodeClickListener implements View.OnClickListener{
	final WechatWithdrawFragment fragment;
	WechatSendCodeClickListener(WechatWithdrawFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_prompt_btn_ok:
			// The dialog itself is not dismissed here.
			fragment.sendRequest4Code();
			break;
		}	
	}
}
