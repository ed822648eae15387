/*
 * Works with ProgressUpdateListener on the same holder: this listener shows and hides the cell's
 * loading circle across the image loader's lifecycle, while the other moves its value.
 */
package com.ixvivel.libs.device;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows a gallery cell's loading circle while its network image loads and hides it at the end.
 */
final class VisibilityLoadingListener implements ImageLoadingListener {
	final ImageGalleryDialog.GalleryAdapter adapter;
	private final ImageGalleryDialog.GalleryAdapter.ViewHolder holder;

	VisibilityLoadingListener(ImageGalleryDialog.GalleryAdapter adapter, ImageGalleryDialog.GalleryAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		// Resetting to 0 before showing keeps a recycled cell from starting at a previous image's
		// progress.
		holder.loadingView.setProgress(0);
		holder.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Every ending (failure, completion or cancellation) hides the circle, so it never stays
		// on screen.
		holder.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		holder.loadingView.setVisibility(View.GONE);
	}
}
