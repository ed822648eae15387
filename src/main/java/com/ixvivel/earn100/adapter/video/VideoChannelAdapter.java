/*
 * Binds video channel items into R.layout.adapter_video_channel, showing each one's image and
 * name. Each row's touch view gets a VideoChannelClickListener that opens that channel's video
 * list.
 */
package com.ixvivel.earn100.adapter.video;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.ImageItem;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ts.frescouse.loader.ImageLoader;

/**
 * 视频频道列表
 */
public final class VideoChannelAdapter extends CommonAdapter<ImageItem> {

	private ImageLoader imageLoader;

	public VideoChannelAdapter(Context context, ImageLoader imageLoader) {
		super(context, null, R.layout.adapter_video_channel);
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolder holder, ImageItem item, int position) {
		imageLoader.displayDefault((SimpleDraweeView) holder.getView(R.id.adapter_video_channel_image), item.getImg_url());
		holder.setText(R.id.adapter_video_channel_title, item.getName());
		// A new listener is made on every bind, so a recycled row always opens the item it
		// currently shows.
		holder.click(R.id.adapter_video_channel_touchview, new VideoChannelClickListener(this, item));
	}
}
