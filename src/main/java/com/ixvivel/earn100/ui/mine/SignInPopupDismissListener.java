/*
 * Runs when the sign-in popup closes and sets the activity window's background alpha back to 1.0,
 * fully opaque, through WindowUtils.
 */
package com.ixvivel.earn100.ui.mine;

import android.widget.PopupWindow;

import com.ixvivel.libs.device.WindowUtils;

/**
 * 签到弹窗消失监听
 */
final class SignInPopupDismissListener implements PopupWindow.OnDismissListener {
	final SignInActivity activity;

	SignInPopupDismissListener(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	@Override
	public final void onDismiss() {
		WindowUtils.setBackgroundAlpha(1.0F, activity);
	}
}
