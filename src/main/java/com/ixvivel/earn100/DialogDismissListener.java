/*
 * Dismiss listener that passes every dismissal of its dialog, however it was closed, to
 * BaseWebActivity.onPickDialogDismissed with the stored activity.
 */
package com.ixvivel.earn100;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

    final BaseWebActivity activity;

    DialogDismissListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BaseWebActivity.onPickDialogDismissed(activity);
    }
}
