/*
 * Builds a SimpleDraweeView for one banner page and loads the item's img into it. createView must
 * run before updateUI, because updateUI draws into the view that createView stored.
 */
package com.ixvivel.earn100.view.banner.holder;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.model.BannerItem;
import com.ts.frescouse.loader.ImageLoader;

/**
 * One banner page: the banner's picture, shown with the app's image loader.
 */
public class BannerHolder {

	private SimpleDraweeView imageView;

	public View createView(Context context) {
		imageView = new SimpleDraweeView(context);
		return imageView;
	}

	public void updateUI(Context context, int position, BannerItem data) {
		// position is not used; only data.img affects the page.
		ImageLoader.getInstance(context, 0, 0, 0).display(imageView, data.img);
	}
}
