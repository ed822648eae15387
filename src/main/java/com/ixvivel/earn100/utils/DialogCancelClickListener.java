/*
 * Handles the withdraw dialog's cancel tap: closes the shared dialog and clears its flag, then
 * hands the click to the caller's optional listener.
 */
package com.ixvivel.earn100.utils;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;

    DialogCancelClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        WithdrawDialog.cancelDialog();
        // A null listener is allowed; then only the close happens.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
