/*
 * Shows a short toast whenever the system clipboard's primary clip changes and its description
 * label matches one of the two labels that the invite share flow writes. InviteTabAdapter
 * registers this listener in its constructor and removes it in release(), and ShareChannelListener
 * sets the labelled clips.
 */
package com.ixvivel.earn100.adapter.invite;

import android.app.Activity;
import android.content.ClipboardManager;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.views.supertoast.SuperToast;

final class ClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {
    final InviteTabAdapter owner;
    private final Activity activity;

    ClipChangedListener(InviteTabAdapter adapter, Activity activity) {
        owner = adapter;
        this.activity = activity;
    }

    @Override
    public final void onPrimaryClipChanged() {
        // The constant is the receiver of equals, so a null label matches nothing. Clips with any
        // other label, including text copied by other apps, show no toast.
        if ("invite_code".equals(owner.clipboard.getPrimaryClip().getDescription().getLabel())) {
            ToastUtil.showToastIconShort(activity, "已复制邀请码", SuperToast.IconPosition.TOP, R.drawable.toast_icon_dark_info);
        } else if ("link".equals(owner.clipboard.getPrimaryClip().getDescription().getLabel())) {
            ToastUtil.showToastIconShort(activity, "已复制邀请链接", SuperToast.IconPosition.TOP, R.drawable.toast_icon_dark_info);
        }
    }
}
