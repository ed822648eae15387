/*
 * Reports the SHARE channel to the share listener when its view is tapped, then dismisses the
 * share dialog it was built with.
 */
package com.ixvivel.earn100.utils;

import android.app.Dialog;
import android.view.View;

final class ShareOptionClickListener implements View.OnClickListener {

    private final ShareInviteDialog.ShareSelectorListener listener;
    private final Dialog dialog;

    ShareOptionClickListener(ShareInviteDialog.ShareSelectorListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        listener.onSelectorListener(ShareInviteDialog.ShareChannel.SHARE);
        // Dismissal comes after the callback, so the listener runs while the sheet is still shown.
        dialog.dismiss();
    }
}
