/*
 * Prompt dialog click listener for the main activity. OK starts LoginActivity for a result, using
 * REQUEST_LOGIN_INCOME when tabIndex equals tabIds[2] and REQUEST_LOGIN_INVITE for any other tab,
 * so the returned result can be told apart by request code. Cancel opens registration through
 * ActivityNavigator.
 */
package com.ixvivel.earn100;

import android.content.Intent;
import android.view.View;

import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.account.LoginActivity;

final class MainDialogListener implements View.OnClickListener {

    final MainActivity activity;
    private final int tabIndex;

    MainDialogListener(MainActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_prompt_btn_ok) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), tabIndex == activity.tabIds[2] ? activity.REQUEST_LOGIN_INCOME : activity.REQUEST_LOGIN_INVITE);
        } else if (v.getId() == R.id.dialog_prompt_btn_cancel) {
            ActivityNavigator.toRegister(activity);
        }
    }
}
