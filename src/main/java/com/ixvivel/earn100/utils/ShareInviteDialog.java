/*
 * Builds a full-width sheet of share options anchored to the bottom of the screen and routes each
 * tap to a ShareSelectorListener. Each of the four option rows gets a listener bound to one fixed
 * ShareChannel and to this dialog, so a tap reports its channel and closes the sheet. Every call
 * inflates a new dialog and keeps no state between calls.
 */
package com.ixvivel.earn100.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivel.earn100.R;

/**
 * 分享邀请选择对话框
 *
 */
public final class ShareInviteDialog {

    public static void showShareInviteDialog(Context context, final ShareSelectorListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyleFullBGChange);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_share_invite_selector_layout, null);
        dialog.setContentView(view);
        // Tapping outside closes the sheet without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.anim_downup_style);
        // The window's attributes are changed in place before show, pinning the sheet to the
        // bottom at full width with its height set by content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        view.findViewById(R.id.dialog_share_invite_selector_rl_share).setOnClickListener(new ShareOptionClickListener(listener, dialog));
        view.findViewById(R.id.dialog_share_invite_selector_rl_qrcode).setOnClickListener(new QrCodeClickListener(listener, dialog));
        view.findViewById(R.id.dialog_share_invite_selector_rl_copy_invite_code).setOnClickListener
                (new CopyInviteCodeClickListener(listener, dialog));
        view.findViewById(R.id.dialog_share_invite_selector_rl_copy_link).setOnClickListener(new CopyLinkClickListener(listener, dialog));
        // Cancel reports no channel, so the listener is not called when the user backs out with
        // this button.
        view.findViewById(R.id.dialog_share_invite_selector_btn_cancle).setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }

    public enum ShareChannel {
        SHARE, QRCODE, COPY_INVITE_CODE, COPY_LINK
    }

    public interface ShareSelectorListener {
        void onSelectorListener(ShareChannel channel);
    }

}
