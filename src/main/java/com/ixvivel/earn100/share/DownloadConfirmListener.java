/*
 * Handles the confirm dialog shown for multi-image sharing. On the OK button it opens a download
 * progress dialog and wires that dialog's cancel button to a CancelDownloadListener. It then hands
 * the image list to ShareImageUtil, with a WeChatImageShareCallback to receive the result. The
 * manager reference is kept here so the cancel listener can reach it through this object.
 */
package com.ixvivel.earn100.share;

import android.app.Activity;
import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.view.DownloadDialog;
import com.ixvivel.libs.share.ShareImageUtil;

import java.util.List;

final class DownloadConfirmListener implements View.OnClickListener {

    final ShareManager manager;
    private final Activity activity;
    private final List     imageUrls;
    private final String   shareTitle;
    private final String   shareUrl;

    DownloadConfirmListener(ShareManager manager, Activity activity, List imageUrls, String shareTitle, String shareUrl) {
        this.manager = manager;
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Clicks from any other view id are ignored.
        if (id == R.id.dialog_prompt_btn_ok) {
            manager.downloadInProgress = false;
            DownloadDialog loadingDialog = new DownloadDialog(activity);
            loadingDialog.show();
            loadingDialog.setLoadText("开始下载图片");
            loadingDialog.setCancelListener(new CancelDownloadListener(this, loadingDialog));
            ShareImageUtil.getInstance().downloadImage(activity, imageUrls, new WeChatImageShareCallback(this, activity, loadingDialog, shareTitle, shareUrl, imageUrls));
        }
    }
}
