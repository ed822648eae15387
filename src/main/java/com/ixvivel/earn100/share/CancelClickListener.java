/*
 * Closes the share dialog from its cancel button and clears the pending copy-link toast text.
 */
package com.ixvivel.earn100.share;

import android.view.View;

//对话框点击事件
final class CancelClickListener implements View.OnClickListener {

	final ShareDialogHelper helper;

	CancelClickListener(ShareDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(View view) {
		this.helper.dialog.dismiss();
		this.helper.toastMessage = "";
	}
}
