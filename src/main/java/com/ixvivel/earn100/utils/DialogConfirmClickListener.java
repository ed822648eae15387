/*
 * Handles the withdraw dialog's confirm tap: closes the shared dialog and clears its flag, then
 * hands the click to the caller's optional listener.
 */
package com.ixvivel.earn100.utils;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;

    DialogConfirmClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        WithdrawDialog.cancelDialog();
        // Confirm and cancel forward to the same listener, which tells them apart by the view v.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
