/*
 * Clears WithdrawDialog's showing flag whenever its dialog closes by any route, so the next
 * showDialog call can open a new one.
 */
package com.ixvivel.earn100.utils;

import android.content.DialogInterface;

final class ResetFlagOnDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        WithdrawDialog.dialogShowing = false;
    }
}
