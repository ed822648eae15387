/*
 * Closes the sign-in activity's popup when run, and does nothing if the popup is no longer
 * showing.
 */
package com.ixvivel.earn100.ui.mine;

final class DismissPopupRunnable implements Runnable {
	final SignInActivity activity;

	DismissPopupRunnable(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	@Override
	public final void run() {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
