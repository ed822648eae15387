/*
 * Click listener for prompt dialog buttons: OK opens the login screen through ActivityNavigator
 * and cancel opens registration, both started from the stored activity, while any other view does
 * nothing.
 */
package com.ixvivel.earn100;

import android.app.Activity;
import android.view.View;

import com.ixvivel.earn100.ui.ActivityNavigator;

final class LoginDialogListener implements View.OnClickListener {

    final EarnApplication app;
    private final Activity activity;

    LoginDialogListener(EarnApplication app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_prompt_btn_ok) {
            ActivityNavigator.toLogin(activity);
        } else if (v.getId() == R.id.dialog_prompt_btn_cancel) {
            ActivityNavigator.toRegister(activity);
        }
    }
}
