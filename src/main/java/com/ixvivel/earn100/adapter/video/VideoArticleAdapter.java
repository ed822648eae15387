/*
 * Binds video items for the latest, hot or channel lists, shows each length as minutes and seconds
 * after the tag, and gives each row a listener that opens the detail screen with the list's type.
 */
package com.ixvivel.earn100.adapter.video;

import android.app.Activity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ts.frescouse.loader.ImageLoader;

import java.util.Locale;

/**
 * 视频列表: cover, title, tag with length, and plays; a tap opens the video.
 * setData keeps the list itself, so items the caller adds show after notifyDataSetChanged.
 */
public final class VideoArticleAdapter extends CommonAdapter<VideoInfo> {

	final Activity activity;
	private final ImageLoader imageLoader;
	/**
	 * The list's type for the detail screen ("-2" latest, "-3" hot); null for a channel's list,
	 * where each video's channel id is sent instead.
	 */
	final String tag;

	public VideoArticleAdapter(Activity activity, ImageLoader imageLoader, String tag) {
		super(activity, null, R.layout.adapter_video_article_item);
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.tag = tag;
	}

	@Override
	public void convert(ViewHolder holder, VideoInfo video, int position) {
		imageLoader.display((SimpleDraweeView) holder.getView(R.id.adapter_video_article_sdv_cover), video.getVideo_cover());
		// A negative length is clamped to 0, so the text never shows a minus sign.
		int duration = Math.max(video.getVideo_duration(), 0);
		// Example: tag "Fun" with 125 seconds shows Fun/02′05″; 3725 seconds shows Fun/62′05″,
		// because minutes are not carried into hours.
		holder.setText(R.id.adapter_video_article_tv_title, video.getTitle())
				.setText(R.id.adapter_video_article_tv_tag, String.format(Locale.getDefault(),
						"%s/%02d\u2032%02d\u2033", video.getTag(), duration / 60, duration % 60))
				.setText(R.id.adapter_video_article_tv_read, "播放 " + video.getRead_num());
		holder.getConvertView().setOnClickListener(new VideoArticleClickListener(this, video));
	}
}
