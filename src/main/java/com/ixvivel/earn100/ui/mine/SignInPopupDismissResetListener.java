package com.ixvivel.earn100.ui.mine;

import android.widget.PopupWindow;

import com.ixvivel.libs.device.WindowUtils;

final class SignInPopupDismissResetListener implements PopupWindow.OnDismissListener {
	final SignInActivity activity;

	SignInPopupDismissResetListener(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	@Override
	public final void onDismiss() {
		WindowUtils.setBackgroundAlpha(1.0F, activity);
	}
}
