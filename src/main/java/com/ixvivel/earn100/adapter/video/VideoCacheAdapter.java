/*
 * Binds download tasks to cache rows; the progress bar and state text come from the task, and one
 * listener per row handles both the delete control and the row tap.
 */
package com.ixvivel.earn100.adapter.video;

import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.ui.index.VideoCacheActivity;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

/**
 * 我的缓存: cover, title, progress and state of each cached video, with a delete control in edit
 * mode; a tap on a finished one plays its file.
 */
public final class VideoCacheAdapter extends CommonAdapter<DownloadTask> {

	/**
	 * Package-visible so VideoCacheClickListener can call deleteVideo and start playback.
	 */
	final VideoCacheActivity activity;
	private final ImageLoader imageLoader;

	public VideoCacheAdapter(VideoCacheActivity activity, List<DownloadTask> videos, ImageLoader imageLoader) {
		super(activity, videos, R.layout.adapter_video_cache_item);
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolder holder, DownloadTask task, int position) {
		imageLoader.display((SimpleDraweeView) holder.getView(R.id.adapter_video_cache_sdv_cover), task.getVideo_cover());
		((ProgressBar) holder.getView(R.id.adapter_video_cache_pb_progress)).setProgress(task.getProgress());
		String state;
		// States 4, 5 and 2 have their own text; every other state, including unknown ones, shows
		// as waiting. Example: state 2 at 37 percent reads 缓存中 37%.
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
		// The position is captured at bind time and later handed to deleteVideo.
		VideoCacheClickListener listener = new VideoCacheClickListener(this, task, position);
		holder.setText(R.id.adapter_video_cache_tv_title, task.getTitle()).setText(R.id.adapter_video_cache_tv_state, state)
				.click(R.id.adapter_video_cache_tv_delete, listener);
		// Delete visibility comes from each task, so edit mode is switched on item by item.
		holder.getView(R.id.adapter_video_cache_tv_delete).setVisibility(task.isShowDelete() ? View.VISIBLE : View.GONE);
		holder.getConvertView().setOnClickListener(listener);
	}
}
