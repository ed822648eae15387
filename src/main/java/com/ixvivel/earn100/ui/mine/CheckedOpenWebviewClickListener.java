/*
 * Click handler that closes the sign-in popup, then opens the first advert's url and title in the
 * app webview; with a null or empty advert list the tap only closes the popup.
 */
package com.ixvivel.earn100.ui.mine;

import android.view.View;

import com.ixvivel.earn100.ui.ActivityNavigator;

final class CheckedOpenWebviewClickListener implements View.OnClickListener {
	final SignInActivity activity;

	CheckedOpenWebviewClickListener(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}

		if (activity.adverts != null && activity.adverts.size() != 0) {
			ActivityNavigator.toAppWebview(activity, activity.adverts.get(0).url, activity.adverts.get(0).title);
		}
	}
}
