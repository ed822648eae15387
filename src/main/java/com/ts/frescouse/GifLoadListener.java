/*
 * Fresco controller listener for the second GIF on GifActivity. When the final image arrives with
 * an Animatable, it enables the activity's toggleButton and sets its start label. Failures and
 * intermediate images are only logged.
 */
package com.ts.frescouse;

import android.graphics.drawable.Animatable;
import android.util.Log;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

final class GifLoadListener extends BaseControllerListener<ImageInfo> {
	final GifActivity activity;

	GifLoadListener(GifActivity gifActivity) {
		super();
		activity = gifActivity;
	}

	@Override
	public final void onFailure(String id, Throwable throwable) {
		Log.e("loadimage", String.format("Error loading %s", id));
		throwable.printStackTrace();
	}

	@Override
	public final void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
		// anim is non-null only when the decoded image is animated, so a still image leaves the
		// button as it was.
		if (anim != null) {
			activity.toggleButton.setEnabled(true);
			activity.toggleButton.setText("开始动画");
		}
	}

	@Override
	public final void onIntermediateImageSet(String id, ImageInfo imageInfo) {
		Log.d("loadimage", "Intermediate image received");
	}
}
