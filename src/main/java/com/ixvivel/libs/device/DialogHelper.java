/*
 * Shows one modal prompt dialog at a time, built from an inflated layout with a message, an
 * optional title, a positive button and optional negative and close buttons. Every showDialog
 * overload ends in the eleven-argument version, which fills in the views, sizes the window and
 * shows it. The static dialogShowing flag acts as a gate. It is set when showing starts and
 * cleared by cancelDialog, by DismissCancelListener when the current dialog is cancelled, or when
 * showing fails. Button clicks go through DismissClickListener, which clears finishOnCancel before
 * cancelling, so only a cancel that does not come from a button can finish the activity.
 */
package com.ixvivel.libs.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog辅助工具类
 */
public final class DialogHelper {
    /**
     * Only one dialog is tracked; each new showDialog replaces this reference. Package-private so
     * the cancel listener can tell its dialog from a newer one.
     */
    static Dialog dialog = null;
    /**
     * Set by each full showDialog call and read by DismissCancelListener. Because a button clears
     * it before cancelling, only a cancel such as the back key can finish the activity.
     */
    static boolean finishOnCancel; // 是否取消对话框后关闭页面
    /**
     * Gate read at the start of the full showDialog: while it is true, further showDialog calls
     * return without doing anything.
     */
    static boolean dialogShowing; // 是否显示对话框

    /**
     * 取消对话框
     */
    public static void cancelDialog() {
        try {
            // The flag is cleared even when no dialog exists or it is already hidden, so this call
            // also releases the gate.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialogShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(Activity activity, int messageResId) {
        // The string is resolved before delegating; unlike the resource overload below, an unknown
        // id is not caught here.
        showDialog(activity, activity.getString(messageResId));
    }

    public static void showDialog(Activity activity, int messageResId, int positiveResId, int negativeResId, View.OnClickListener listener) {
        try {
            showDialog(activity, activity.getString(messageResId), activity.getString(positiveResId), activity.getString(negativeResId), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(Activity activity, String message) {
        // Single-button dialog: a null negativeText hides the cancel button and divider, and with
        // a null listener the button only closes the dialog.
        showDialog(activity, message, "确定", null, null);
    }

    public static void showDialog(Activity activity, String message, String positiveText, View.OnClickListener listener) {
        // The empty title is skipped by the TextUtils check, the back key may cancel (dismiss is
        // true), and the message keeps its layout alignment.
        showDialog(activity, "", message, positiveText, null, listener, true, false);
    }

    public static void showDialog(Activity activity, String message, String positiveText, String negativeText, View.OnClickListener listener) {
        showDialog(activity, "", message, positiveText, negativeText, listener, true, false);
    }

    public static void showDialog(Activity activity, String message, String positiveText, String negativeText, View.OnClickListener listener, boolean showCloseButton) {
        // Passes a null title, which the isEmpty check treats the same as the empty title used by
        // the other overloads.
        showDialog(activity, null, message, positiveText, negativeText, listener, true, false, showCloseButton, false, null);
    }

    public static void showDialog(Activity activity, String title, String message, String positiveText, String negativeText, View.OnClickListener listener) {
        showDialog(activity, title, message, positiveText, negativeText, listener, true, false);
    }

    public static void showDialog(Activity activity, String title, String message, String positiveText, String negativeText, View.OnClickListener listener, boolean dismiss) {
        showDialog(activity, title, message, positiveText, negativeText, listener, dismiss, false);
    }

    public static void showDialog(Activity activity, String title, String message, String positiveText, String negativeText, View.OnClickListener listener, boolean dismiss, boolean centerSet) {
        showDialog(activity, title, message, positiveText, negativeText, listener, dismiss, centerSet, false, false, null);
    }

    /**
     * @param activity 显示activity
     * @param title    对话框标题
     * @param message  对话框信息文本内容
     * @param positiveText 默认执行按钮文本
     * @param negativeText 取消按钮文本
     * @param listener 监听器
     * @param dismiss 能否由back键取消
     * @param centerSet 信息文本是否靠左显示
     * @param showCloseButton 是否显示关闭按钮
     * @param finishOnCancel 是否关闭页面
     * @param onCancel 取消监听器
     */
    @SuppressLint("InflateParams")
    public static void showDialog(Activity activity, String title, String message, String positiveText, String negativeText, final View.OnClickListener listener, boolean dismiss,
                                  boolean centerSet, boolean showCloseButton, boolean finishOnCancel, DialogInterface.OnCancelListener onCancel) {

        // A request made while another dialog is up is dropped, not queued, even when its text
        // differs.
        if (dialogShowing) {
            return;
        }

        DialogHelper.finishOnCancel = finishOnCancel;
        // Set before building, so it is reset below if construction throws or the activity is
        // finishing.
        dialogShowing = true;

        if (message == null) {
            message = "";
        }
        try {
            // Replaces the static reference; DismissCancelListener compares its dialog with this
            // field to ignore cancels coming from an older dialog.
            dialog = new Dialog(activity, com.ixvivel.R.style.dialogTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(com.ixvivel.R.layout.dialog_helper_layout, null);
            TextView messageText = (TextView) view.findViewById(com.ixvivel.R.id.dialogMessage);
            TextView okButton = (TextView) view.findViewById(com.ixvivel.R.id.dialog_prompt_btn_ok);
            TextView cancelButton = (TextView) view.findViewById(com.ixvivel.R.id.dialog_prompt_btn_cancel);

            if (!TextUtils.isEmpty(title)) {
                TextView titleViews = (TextView) view.findViewById(com.ixvivel.R.id.dialogTitle);
                titleViews.setVisibility(View.VISIBLE);
                titleViews.setText(title);
            }

            // When centerSet is true the message is aligned left; otherwise the layout's own
            // gravity applies.
            if (centerSet) {
                messageText.setGravity(Gravity.LEFT);
            }

            // The close, positive and negative buttons share one listener, which receives the
            // clicked view and must tell them apart by it.
            if (showCloseButton) {
                view.findViewById(com.ixvivel.R.id.dialogClose).setVisibility(View.VISIBLE);
                view.findViewById(com.ixvivel.R.id.dialogClose).setOnClickListener(new DismissClickListener(listener));
            }

            okButton.setOnClickListener(new DismissClickListener(listener));

            ScreenInfo screenInfo = ScreenInfo.getInstance(activity);
            // The dialog width is four fifths of the screen width, truncated: a 1080-pixel screen
            // gives 864.
            int width = (int) (4 * screenInfo.screenWidth / 5.0F);

            messageText.setText(message);
            okButton.setText(positiveText);

            // With no negative text, the lone positive button takes half the dialog width, which
            // is 432 pixels in the 1080 example.
            if (TextUtils.isEmpty(negativeText)) {
                cancelButton.setVisibility(View.GONE);
                view.findViewById(com.ixvivel.R.id.dialogDivider).setVisibility(View.GONE);
                okButton.setLayoutParams(new LinearLayout.LayoutParams(width / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                cancelButton.setText(negativeText);
                cancelButton.setOnClickListener(new DismissClickListener(listener));
            }

            dialog.setContentView(view);
            // When dismiss is false the back key cannot cancel, so only the buttons close the
            // dialog.
            dialog.setCancelable(dismiss);
            // This cancel path is also reached through cancelDialog from the buttons; it clears
            // the gate and may finish the activity.
            dialog.setOnCancelListener(new DismissCancelListener(onCancel, activity));
            WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
            dialogParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialogParams.width = width;
            // A finishing activity gets no dialog, and resetting the flag keeps later calls from
            // being blocked.
            if (!activity.isFinishing()) {
                dialog.show();
            } else {
                dialogShowing = false;
            }
        } catch (Exception e) {
            // No dialog is showing, so later calls are not blocked.
            dialogShowing = false;
            e.printStackTrace();
        }
    }


}
