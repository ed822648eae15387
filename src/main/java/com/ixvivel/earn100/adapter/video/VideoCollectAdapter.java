/*
 * Binds collected videos into R.layout.adapter_video_collect, filling in the cover image, a
 * "tag/duration" line and the title. Each row also gets a click listener that opens the video
 * detail screen for that item.
 */
package com.ixvivel.earn100.adapter.video;

import android.app.Activity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ts.frescouse.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * 视频列表的适配器
 */
public final class VideoCollectAdapter extends CommonAdapter<VideoInfo> {

	private ImageLoader imageLoader;
	Activity activity;

	public VideoCollectAdapter(Activity context, List<VideoInfo> data, ImageLoader imageLoader) {
		super(context, data, R.layout.adapter_video_collect);
		this.imageLoader = imageLoader;
		activity = context;
	}

	@Override
	public void convert(ViewHolder holder, VideoInfo collectItem, int position) {

		imageLoader.display((SimpleDraweeView) holder.getView(R.id.adapter_video_collect_image), collectItem.getVideo_cover());

		// The duration is split by 60 into two-digit minutes and seconds marked with prime and
		// double prime. For example, 125 gives 02′05″, and zero or negative gives 00′00″. Minutes
		// are not capped, so 6000 gives 100′00″.
		int duration = collectItem.getVideo_duration();
		String time_str;
		if (duration <= 0) {
			time_str = "00\u203200\u2033";
		} else {
			int minute = duration / 60;
			int second = duration % 60;
			DecimalFormat df = new DecimalFormat("00");
			time_str = String.format(Locale.getDefault(), "%s\u2032%s\u2033", df.format(minute), df.format(second));
		}
        holder.setText(R.id.adapter_video_collect_tag_and_time, String.format("%s/%s", collectItem.getTag(), time_str))
				.setText(R.id.adapter_video_collect_title, collectItem.getTitle());

		// A fresh listener per bind keeps a recycled row bound to the video it currently shows.
		holder.click(R.id.adapter_video_collect_touchview, new VideoCollectClickListener(this, collectItem));
	}
}
