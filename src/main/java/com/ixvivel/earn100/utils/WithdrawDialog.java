/*
 * Shows one withdraw confirmation dialog at a time, filled with amount, type, account and time,
 * with a confirm button and an optional cancel button. A static dialog reference and the
 * package-visible dialogShowing flag prevent a second dialog from opening: showDialog sets the
 * flag, and cancelDialog, the dismiss listener or a finishing activity clears it. Both buttons
 * close the dialog before passing the click to the same caller listener.
 */
package com.ixvivel.earn100.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.ScreenInfo;

/**
 * 提现确认对话框
 */
public final class WithdrawDialog {

    /**
     * The latest dialog built by showDialog, kept so the button listeners can close it through
     * cancelDialog.
     */
    private static Dialog dialog = null;

    /**
     * Set from the start of showDialog until its dialog closes; while it is set, further
     * showDialog calls do nothing.
     */
    static boolean dialogShowing;

    /**
     * Cancels the current dialog only if it is on screen, and clears the flag even when no dialog
     * exists.
     */
    public static void cancelDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
            dialogShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static void showDialog(Activity activity, String money, String type, String account, String time, String okText, String cancelText,
                                  final View.OnClickListener listener) {
        // A call made while a dialog is up is dropped silently, together with its texts and
        // listener.
        if (!dialogShowing) {
            dialogShowing = true;
            try {
                dialog = new Dialog(activity, R.style.DialogStyleNoFullBGChange);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.dialog_withdraw_layout, null);
                TextView tv_ok = (TextView) view.findViewById(R.id.dialog_withdraw_btn_ok);
                TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_withdraw_btn_cancel);

                TextView tv_money = (TextView) view.findViewById(R.id.dialog_withdraw_tv_money);
                TextView tv_type = (TextView) view.findViewById(R.id.dialog_withdraw_tv_type);
                TextView tv_account = (TextView) view.findViewById(R.id.dialog_withdraw_tv_account);
                TextView tv_time = (TextView) view.findViewById(R.id.dialog_withdraw_tv_time);

                tv_money.setText(money);
                tv_type.setText(type);
                // The account is shown in parentheses, so 1234 displays as (1234).
                tv_account.setText("(" + account + ")");
                tv_time.setText(time);

                tv_ok.setOnClickListener(new DialogConfirmClickListener(listener));
                // The dialog takes four fifths of the screen width: a 1080 px screen gives 864 px.
                int dialogWidth = (int) (ScreenInfo.getInstance(activity).screenWidth * 4 / 5f);
                tv_ok.setText(okText);
                // Empty or null cancelText gives a confirm-only dialog: the cancel button and
                // spacer are hidden and confirm is sized to half the dialog width, 432 px on a
                // 1080 px screen.
                if (TextUtils.isEmpty(cancelText)) {
                    tv_cancel.setVisibility(View.GONE);
                    view.findViewById(R.id.dialog_withdraw_btn_space).setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv_ok.setLayoutParams(params);
                } else {
                    tv_cancel.setText(cancelText);
                    tv_cancel.setOnClickListener(new DialogCancelClickListener(listener));
                }
                dialog.setContentView(view);
                // This listener clears the flag on every close, including a back press.
                dialog.setOnDismissListener(new ResetFlagOnDismissListener());
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = dialogWidth;
                // No dialog is shown for a finishing activity, so no dismiss will come to clear
                // the flag; it is cleared here instead.
                if (!activity.isFinishing()) {
                    dialog.show();
                } else {
                    dialogShowing = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
