package com.ixvivel.earn100.adapter.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.VideoInfo;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * 视频列表: cover, title, tag with length, and plays; a tap opens the video.
 */
public final class VideoArticleAdapter extends BaseAdapter {

	final Activity activity;
	private final ImageLoader imageLoader;
	/**
	 * The list's type for the detail screen ("-2" latest, "-3" hot); null for a channel's list,
	 * where each video's channel id is sent instead.
	 */
	final String tag;
	private List<VideoInfo> videos;

	public VideoArticleAdapter(Activity activity, ImageLoader imageLoader, String tag) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.tag = tag;
	}

	/**
	 * Keeps the list itself, so items the caller adds show after notifyDataSetChanged.
	 */
	public void setData(List<VideoInfo> videos) {
		this.videos = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_video_article_item, parent, false);
		}
		VideoInfo video = videos.get(position);
		imageLoader.display((SimpleDraweeView) convertView.findViewById(R.id.adapter_video_article_sdv_cover), video.getVideo_cover());
		((TextView) convertView.findViewById(R.id.adapter_video_article_tv_title)).setText(video.getTitle());
		int duration = Math.max(video.getVideo_duration(), 0);
		((TextView) convertView.findViewById(R.id.adapter_video_article_tv_tag)).setText(String.format(Locale.getDefault(),
				"%s/%02d\u2032%02d\u2033", video.getTag(), duration / 60, duration % 60));
		((TextView) convertView.findViewById(R.id.adapter_video_article_tv_read)).setText("播放 " + video.getRead_num());
		convertView.setOnClickListener(new VideoArticleClickListener(this, video));
		return convertView;
	}
}
