/*
 * Turns a tap on the prompt dialog into AlipayWithdrawFragment.sendRequest4Code, dispatching on
 * the view id.
 */
package com.ixvivel.earn100.ui.income;

import android.view.View;

import com.ixvivel.earn100.R;

/**
 * Only dialog_prompt_btn_ok sends the code; any other id does nothing.
 */
final class AlipaySendCodeClickListener implements View.OnClickListener {

	final AlipayWithdrawFragment fragment;

	AlipaySendCodeClickListener(AlipayWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_prompt_btn_ok: {
			// The dialog itself is not closed here.
			fragment.sendRequest4Code();
			break;
		}
		}
	}
}
