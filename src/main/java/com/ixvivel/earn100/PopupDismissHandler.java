/*
 * Handler through which messages sent to it close BaseWebActivity's red packet popup, on the
 * thread whose looper the handler was bound to when it was created.
 */
package com.ixvivel.earn100;

import android.os.Handler;
import android.os.Message;

final class PopupDismissHandler extends Handler {

    final BaseWebActivity activity;

    PopupDismissHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message 0 closes the red packet popup if it is showing; other messages are ignored.
        if (msg.what == 0) {
            if (activity.mRedPacketPopup.isShowing()) {
                activity.mRedPacketPopup.dismiss();
            }
        }
    }
}
