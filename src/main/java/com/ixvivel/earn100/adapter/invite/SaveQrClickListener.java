/*
 * Saves the dialog's QR card as a PNG image. It snapshots the layout through its drawing cache and
 * writes the copy with FileUtils into AppConstants.storageDir. It then asks the media scanner to
 * index the file, shows a toast and closes the dialog.
 */
package com.ixvivel.earn100.adapter.invite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.libs.device.FileUtils;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.views.supertoast.SuperToast;

final class SaveQrClickListener implements View.OnClickListener {
    final InviteTabAdapter owner;
    private final LinearLayout layout;
    private final Dialog dialog;

    SaveQrClickListener(InviteTabAdapter adapter, LinearLayout layout, Dialog dialog) {
        owner = adapter;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        layout.buildDrawingCache();
        // The cache is copied as RGB_565 before it is destroyed on the next line, so the saved
        // bitmap does not depend on the view's cache.
        Bitmap bitmap = layout.getDrawingCache().copy(Bitmap.Config.RGB_565, false);
        layout.destroyDrawingCache();
        String file = FileUtils.saveFile(owner.activity, AppConstants.storageDir, "邀请码二维码.png", bitmap);
        // The copy is recycled once written, since nothing displays it.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        owner.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse((new StringBuilder("file://")).append(file).toString())));

        ToastUtil.showToastIconShort(owner.activity, "邀请码二维码已保存到相册", SuperToast.IconPosition.TOP, R.drawable.toast_icon_dark_info);
        dialog.dismiss();
    }
}
