/*
 * Click listener for a prompt dialog. The OK button asks the customer service screen to resend the
 * message at the stored list position, and clicks on any other view are ignored.
 */
package com.ixvivel.earn100.ui.message;

import android.view.View;

import com.ixvivel.earn100.R;

/**
 * 重发按钮点击事件。
 * 
 */
final class ResendClickListener implements View.OnClickListener {
	ResendClickListener(CustomerServiceActivity owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	final CustomerServiceActivity owner;
	private final int position;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_prompt_btn_ok:
            owner.sendRequest4AfeshSendMsg(position);
			break;
		default:
			break;
		}

	}
}
