/*
 * Forwards the index tapped in a single-choice list built from a String array to the caller's
 * listener, then closes that dialog.
 */
package com.ixvivel.earn100.utils;

import android.content.DialogInterface;

final class ArrayChoiceClickListener implements DialogInterface.OnClickListener {

    private final SelectorDialog.IndexSelectorListener listener;

    ArrayChoiceClickListener(SelectorDialog.IndexSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener must be non-null; a null one throws here before the dismiss is reached.
        listener.onSelectorListener(which);
        dialog.dismiss();
    }
}
