/*
 * Refreshes the player UI from the activity's video view and then posts itself again on uiHandler
 * after 250 ms, so it keeps running until removed from that handler. Each tick syncs the play
 * button and cover and stores the position and duration. While the user is not seeking, it also
 * updates the seek bar, time labels and buffer indicator.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;

/**
 * 定时获取当前播放进度
 * 
 */
final class ProgressUpdater implements Runnable {
	final VideoDetailActivity	activity;

	ProgressUpdater(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void run() {

		if (activity.loadingBar.getVisibility() == View.VISIBLE) {
			activity.playButton.setVisibility(View.GONE);
		}

		if (activity.videoView.isPlaying()) {
			activity.updatePlayerState();
		}

		if (activity.playCompleted) {
			activity.coverView.setVisibility(View.VISIBLE);
		} else {
			activity.coverView.setVisibility(View.GONE);
		}

		activity.savedPosition = activity.videoView.getCurrentPosition();
		activity.lastPosition = activity.videoView.getDuration();
		if (!activity.isSeeking) {
			// The progress is a percentage of the duration: 45000 ms played of 180000 ms gives 25
			// on a 0–100 bar. With a zero duration, the float division yields NaN or infinity,
			// which the int cast turns into 0 or Integer.MAX_VALUE.
			int progress = (int) ((float) activity.videoView.getCurrentPosition() / (float) activity.videoView.getDuration() * 100);
			activity.progressSeekBar.setProgress(progress);
			activity.progressSeekBar.setMax(100);

			activity.backButton.setImageResource(R.drawable.ic_index_video_back);

			// 开始播放时间和结束时间
			if (activity.videoView.getCurrentPosition() >= activity.videoView.getDuration()) {
				// Once the position reaches the duration, the start label shows the full duration
				// and the end label keeps its last text.
				activity.startTimeView.setText(activity.formatTime(activity.videoView.getDuration()));
			} else {
				activity.startTimeView.setText(activity.formatTime(activity.videoView.getCurrentPosition()));
				activity.endTimeView.setText(activity.formatTime(activity.videoView.getDuration()));
			}
			// 进度条缓冲
			int percent = activity.videoView.getBufferPercentage();
			activity.progressSeekBar.setSecondaryProgress(percent);
		}

		// 每0.25秒刷新一次UI
		activity.uiHandler.postDelayed(this, 250);
	}
}
