package com.ixvivel.earn100.adapter.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.ui.index.VideoCacheActivity;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

/**
 * 我的缓存: cover, title, progress and state of each cached video, with a delete control in edit
 * mode; a tap on a finished one plays its file.
 */
public final class VideoCacheAdapter extends BaseAdapter {

	final VideoCacheActivity activity;
	private final List<DownloadTask> videos;
	private final ImageLoader imageLoader;

	public VideoCacheAdapter(VideoCacheActivity activity, List<DownloadTask> videos, ImageLoader imageLoader) {
		this.activity = activity;
		this.videos = videos;
		this.imageLoader = imageLoader;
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
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_video_cache_item, parent, false);
		}
		DownloadTask task = videos.get(position);
		imageLoader.display((SimpleDraweeView) convertView.findViewById(R.id.adapter_video_cache_sdv_cover), task.getVideo_cover());
		((TextView) convertView.findViewById(R.id.adapter_video_cache_tv_title)).setText(task.getTitle());
		((ProgressBar) convertView.findViewById(R.id.adapter_video_cache_pb_progress)).setProgress(task.getProgress());
		String state;
		switch (task.getState()) {
		case 4:
			state = "已缓存";
			break;
		case 5:
			state = "缓存失败";
			break;
		case 2:
			state = "缓存中 " + task.getProgress() + "%";
			break;
		default:
			state = "等待缓存";
			break;
		}
		((TextView) convertView.findViewById(R.id.adapter_video_cache_tv_state)).setText(state);
		View delete = convertView.findViewById(R.id.adapter_video_cache_tv_delete);
		delete.setVisibility(task.isShowDelete() ? View.VISIBLE : View.GONE);
		VideoCacheClickListener listener = new VideoCacheClickListener(this, task, position);
		delete.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		return convertView;
	}
}
