/*
 * Routes taps on a cache row by view id: the delete control goes to the activity with the bound
 * position, and any other view plays the video.
 */
package com.ixvivel.earn100.adapter.video;

import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.service.VideoCacheService;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.net.server.download.DownloadInfo;

/**
 * The delete control asks to delete the video; a tap on the row plays a finished video from its
 * file (type "-5", the cached list).
 */
final class VideoCacheClickListener implements View.OnClickListener {
	private final DownloadTask task;
	private final int position;
	final VideoCacheAdapter adapter;

	VideoCacheClickListener(VideoCacheAdapter adapter, DownloadTask task, int position) {
		this.adapter = adapter;
		this.task = task;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.adapter_video_cache_tv_delete) {
			adapter.activity.deleteVideo(task, position);
			return;
		}
		// Playback checks the download manager's record for the video address, not the task's own
		// state, and plays that record's file path. A null record, or any state other than 4,
		// makes the tap do nothing.
		DownloadInfo info = VideoCacheService.getDownloadManager(adapter.activity).getDownloadInfo(task.getVideo_url());
		if (info != null && info.getState() == 4) {
			ActivityNavigator.toVideoDetail(adapter.activity, task.getRid(), task.getTitle(), "-5", info.getTargetPath(),
					task.getVideo_cover(), task.getWeb_url(), task.getDuration(), task.getTag());
		}
	}
}
