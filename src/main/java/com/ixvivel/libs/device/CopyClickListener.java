/*
 * Copies one fixed string to the system clipboard when any dialog button is pressed, ignoring
 * which button it was, then shows a short toast confirming the copy.
 */
package com.ixvivel.libs.device;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

/**
 * 弹窗按钮点击后把文本复制到剪切板，并提示用户。
 */
final class CopyClickListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final String text;

    CopyClickListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Devices above API 11 use android.content.ClipboardManager; older ones fall back to
        // android.text.ClipboardManager, both obtained from the same clipboard service name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        ToastUtil.showToastShort(context, "内容已复制到剪切板上");
    }
}
