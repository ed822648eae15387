package com.ixvivel.earn100.ui;

import android.content.DialogInterface;

/**
 * Passes any dismissal of the dialog it is set on to APPWebActivity.onSharePopupDismissed.
 */
final class WebDismissListener implements DialogInterface.OnDismissListener {

	final APPWebActivity activity;

	WebDismissListener(APPWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		APPWebActivity.onSharePopupDismissed(activity);
	}

}
