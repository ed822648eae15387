/*
 * Reports the COPY_INVITE_CODE channel to the share listener when its view is tapped, then
 * dismisses the share dialog it was built with.
 */
package com.ixvivel.earn100.utils;

import android.app.Dialog;
import android.view.View;

final class CopyInviteCodeClickListener implements View.OnClickListener {

    private final ShareInviteDialog.ShareSelectorListener listener;
    private final Dialog dialog;

    CopyInviteCodeClickListener(ShareInviteDialog.ShareSelectorListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The channel is fixed by the class; the tapped view v is not used.
        listener.onSelectorListener(ShareInviteDialog.ShareChannel.COPY_INVITE_CODE);
        dialog.dismiss();
    }
}
