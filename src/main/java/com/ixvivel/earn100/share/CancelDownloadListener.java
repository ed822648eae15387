/*
 * Handles the cancel button of the image download progress dialog by flagging the manager, closing
 * the dialog and cancelling tagged network requests.
 */
package com.ixvivel.earn100.share;

import android.view.View;

import com.ixvivel.earn100.view.DownloadDialog;
import com.ixvivel.http.HttpClient;

final class CancelDownloadListener implements View.OnClickListener {
    final DownloadConfirmListener parent;
    private final DownloadDialog  loadingDialog;

    CancelDownloadListener(DownloadConfirmListener parent, DownloadDialog loadingDialog) {
        this.parent = parent;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onClick(View v) {
        parent.manager.downloadInProgress = true;
        loadingDialog.dismiss();
        // Cancels HttpClient requests by tag, so only requests that carry this tag are stopped.
        HttpClient.getInstance().cancelTag("SystemShareTools");
    }
}
