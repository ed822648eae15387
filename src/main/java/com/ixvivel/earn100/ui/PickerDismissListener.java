/*
 * A dismiss listener holding its activity, so a dialog closing by any route ends in
 * cancelPendingChooser for that activity.
 */
package com.ixvivel.earn100.ui;

import android.content.DialogInterface;

/**
 * Passes any dismissal of the dialog it is set on to APPWebActivity.cancelPendingChooser.
 */
final class PickerDismissListener implements DialogInterface.OnDismissListener {

	final APPWebActivity activity;

	PickerDismissListener(APPWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		APPWebActivity.cancelPendingChooser(activity);
	}

}
