/*
 * FileCallback for one gallery image save, created with the owning ImageGalleryDialog and the
 * target directory, file name and url. Each outcome first closes the owner's progress dialog, then
 * shows a toast; success also tells the media scanner about the file.
 */
package com.ixvivel.libs.device;

import android.content.Intent;
import android.net.Uri;

import com.ixvivel.http.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Ends a gallery save: closes the owner's progress dialog, has the media scanner index the new
 * picture and tells the user how it went.
 */
final class ImageDownloadCallback extends FileCallback {
	final ImageGalleryDialog owner;
	private final String name;

	ImageDownloadCallback(ImageGalleryDialog owner, String dir, String fileName, String url, String name) {
		super(dir, fileName, url);
		this.owner = owner;
		this.name = name;
	}

	@Override
	public final void onResponse(File file, String url) {
		dismissProgress();
		// The scan broadcast makes the gallery list the new file without waiting for a full
		// rescan.
		owner.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		ToastUtil.showToastShort(owner.activity, "图片已保存到相册：" + name);
	}

	@Override
	public final void onError(Call call, Response response, Exception e, String url) {
		dismissProgress();
		ToastUtil.showToastShort(owner.activity, "图片保存失败");
	}

	private void dismissProgress() {
		// The guard lets either callback run when the dialog was never created or is already
		// closed.
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
	}
}
