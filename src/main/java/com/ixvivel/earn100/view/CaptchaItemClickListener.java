/*
 * Flips the selection flag of the tapped captcha in the dialog's list, then refreshes the adapter
 * so the grid redraws it; the position indexes that list directly.
 */
package com.ixvivel.earn100.view;

import android.view.View;
import android.widget.AdapterView;

final class CaptchaItemClickListener implements AdapterView.OnItemClickListener {
    
    final CaptchaDialog dialog;

    CaptchaItemClickListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.captchas.get(position).setSel(!dialog.captchas.get(position).isSel());

        dialog.adapter.notifyDataSetChanged();
    }
}
