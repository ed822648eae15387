/*
 * Handles messages sent to APPWebActivity: on what == 0 it dismisses the activity's share popup if
 * that popup is showing. Any other code is ignored.
 */
package com.ixvivel.earn100.ui;

import android.os.Handler;
import android.os.Message;

final class WebActivityHandler extends Handler {

	final APPWebActivity activity;

	WebActivityHandler(APPWebActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (this.activity.sharePopup.isShowing()) {
				this.activity.sharePopup.dismiss();
			}
		}
	}

}
