package com.ixvivel.libs.device;

import android.view.View;

/**
 * Close, positive and negative buttons: clears finishOnCancel before cancelling so the click
 * never finishes the activity, then forwards the click.
 */
final class DismissClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    DismissClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.finishOnCancel = false;
        DialogHelper.cancelDialog();

        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
