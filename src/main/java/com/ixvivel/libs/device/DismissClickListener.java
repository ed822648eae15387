package com.ixvivel.libs.device;

import android.view.View;

/**
 * Close button: clears finishOnCancel before cancelling so closing never finishes the activity,
 * then forwards the click.
 */
final class DismissClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    DismissClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View paramView) {
        com.ixvivel.libs.device.DialogHelper.finishOnCancel = false;
        com.ixvivel.libs.device.DialogHelper.cancelDialog();

        if (this.listener != null) {
            this.listener.onClick(paramView);
        }
    }
}
