/*
 * Click handler that closes the sign-in activity's popup window; the isShowing check makes a tap
 * on an already closed popup a no-op.
 */
package com.ixvivel.earn100.ui.mine;

import android.view.View;

/**
 * 消除popup
 */
final class DismissPopupClickListener implements View.OnClickListener {
	final SignInActivity activity;

	DismissPopupClickListener(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
