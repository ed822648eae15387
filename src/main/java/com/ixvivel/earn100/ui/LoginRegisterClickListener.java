/*
 * Routes a two-button dialog shown over APPWebActivity: the OK button opens the login screen and
 * the cancel button opens registration.
 */
package com.ixvivel.earn100.ui;

import android.view.View;

import com.ixvivel.earn100.R;

final class LoginRegisterClickListener implements View.OnClickListener {

	final APPWebActivity activity;

	LoginRegisterClickListener(APPWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The dialog itself is not dismissed here, and clicks on any other view do nothing.
		if (v.getId() == R.id.dialog_prompt_btn_ok) {
			ActivityNavigator.toLogin(activity);
		} else if (v.getId() == R.id.dialog_prompt_btn_cancel) {
			ActivityNavigator.toRegister(activity);
		}
	}

}
