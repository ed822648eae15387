/*
 * When clicked, asks the activity's shared ImageLoader to load a progressive JPEG into
 * activity.jpegImage. Both fields are read at click time, after initView has set them.
 */
package com.ts.frescouse;

import android.view.View;

final class JpegClickListener implements View.OnClickListener {
	final JPEGProgressiveActivity activity;

	JpegClickListener(JPEGProgressiveActivity jpegProgressiveActivity) {
		activity = jpegProgressiveActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.imageLoader.displayJPEGProgressive(activity.jpegImage,
				"http://progressive-jpeg.example/p/progjpeg/jpegload.cgi?o=3");
	}
}
