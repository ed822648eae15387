/*
 * Dismisses the dialog it was built with; InviteTabAdapter.showQrDialog attaches one of these to
 * the QR dialog's close icon.
 */
package com.ixvivel.earn100.adapter.invite;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final InviteTabAdapter owner;
    private final Dialog dialog;

    DismissClickListener(InviteTabAdapter adapter, Dialog dialog) {
        owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
