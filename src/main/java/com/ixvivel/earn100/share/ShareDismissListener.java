/*
 * Forwards any dismissal of the share dialog to the helper's dismissCallback, if one is set.
 */
package com.ixvivel.earn100.share;

import android.content.DialogInterface;

//对话框的取消事件，告诉给其他的控件
final class ShareDismissListener implements DialogInterface.OnDismissListener {
	final ShareDialogHelper helper;

	ShareDismissListener(ShareDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		// Null means no listener was registered through setDismissListener.
		if (this.helper.dismissCallback != null) {
			this.helper.dismissCallback.onDismiss();
		}
	}
}
