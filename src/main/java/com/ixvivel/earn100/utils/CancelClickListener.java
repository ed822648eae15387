/*
 * Closes the dialog it was built with when its view is tapped, reporting nothing to any selection
 * listener.
 */
package com.ixvivel.earn100.utils;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
