/*
 * Click handler that closes the sign-in popup and opens the first advert in the app webview.
 */
package com.ixvivel.earn100.ui.mine;

import android.view.View;

import com.ixvivel.earn100.ui.ActivityNavigator;

/**
 * 打开对应的广告连接
 */
final class OpenWebviewClickListener implements View.OnClickListener {
	final SignInActivity activity;

	OpenWebviewClickListener(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}

		// Index 0 is read without a check, so the activity's adverts list must be non-null and
		// non-empty whenever this listener can fire.
		ActivityNavigator.toAppWebview(activity, activity.adverts.get(0).url, activity.adverts.get(0).title);
	}
}
