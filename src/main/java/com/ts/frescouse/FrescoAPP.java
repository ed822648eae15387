/*
 * Calls Fresco.initialize once per process, with the pipeline config from PipelineConfigProvider,
 * before any drawee view is inflated. It then builds the ImageLoader that every screen reads
 * through BaseActivity.
 */
package com.ts.frescouse;

import android.app.Application;

import com.app.res.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ts.frescouse.config.PipelineConfigProvider;
import com.ts.frescouse.loader.ImageLoader;

public class FrescoAPP extends Application {
	public ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this, PipelineConfigProvider.getImagePipelineConfig(this));
		imageLoader = ImageLoader.getInstance(this, R.drawable.image_default, R.drawable.image_error,
				R.drawable.image_retry);
	}
}
