package com.ixvivel.libs.device;

import android.view.View;

/**
 * Positive button: clears finishOnCancel before cancelling so the activity stays open, then
 * forwards the click.
 */
final class DismissClickListener2 implements View.OnClickListener {
    private final View.OnClickListener listener;

    DismissClickListener2(View.OnClickListener paramOnClickListener) {
        this.listener = paramOnClickListener;
    }

    @Override
    public final void onClick(View paramView) {
        com.ixvivel.libs.device.DialogHelper.finishOnCancel = false;
        com.ixvivel.libs.device.DialogHelper.cancelDialog();
        if (this.listener != null)
            this.listener.onClick(paramView);
    }
}
