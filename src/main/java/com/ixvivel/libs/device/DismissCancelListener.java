package com.ixvivel.libs.device;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Runs on every cancel, including those started by the buttons; the activity is finished only if
 * finishOnCancel is still set.
 */
final class DismissCancelListener implements DialogInterface.OnCancelListener {

    private final DialogInterface.OnCancelListener listener;
    private final Activity activity;

    DismissCancelListener(DialogInterface.OnCancelListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The cancel arrives posted, so a button's listener may already have shown a newer dialog;
        // the flags then belong to that one and are left alone.
        boolean current = dialog == DialogHelper.dialog;
        // Cleared before the caller's listener runs, so that listener can show a new dialog.
        if (current) {
            DialogHelper.dialogShowing = false;
        }

        if (this.listener != null) {
            this.listener.onCancel(dialog);
        }
        if (current && DialogHelper.finishOnCancel) {
            this.activity.finish();
        }
    }

}
