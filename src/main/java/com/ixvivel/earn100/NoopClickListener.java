/*
 * Click listener whose handler only reads the clicked view's id, so a click has no effect.
 */
package com.ixvivel.earn100;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

    final BaseWebActivity activity;

    NoopClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.getId();
    }
}
