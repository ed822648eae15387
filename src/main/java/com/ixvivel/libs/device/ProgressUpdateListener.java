/*
 * Created for one gallery cell's holder. The image loader reports the bytes loaded so far and the
 * total, and this converts them to a percentage on the cell's loading circle.
 */
package com.ixvivel.libs.device;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Moves a gallery cell's loading circle with the download, in percent.
 */
final class ProgressUpdateListener implements ImageLoadingProgressListener {
	final ImageGalleryDialog.GalleryAdapter adapter;
	private final ImageGalleryDialog.GalleryAdapter.ViewHolder holder;

	ProgressUpdateListener(ImageGalleryDialog.GalleryAdapter adapter, ImageGalleryDialog.GalleryAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onProgressUpdate(String imageUri, View view, int current, int total) {
		// An unknown or zero total is skipped, which also avoids dividing by zero.
		if (total > 0) {
			// For example, 512 of 2048 bytes gives 25.
			holder.loadingView.setProgress(current * 100 / total);
		}
	}
}
