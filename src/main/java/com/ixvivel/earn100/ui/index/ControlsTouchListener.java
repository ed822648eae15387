/*
 * Shows or hides the video player's overlay controls when a finger is lifted from the screen, and
 * consumes every touch. Both branches cancel any pending hide task and post it again for 3000 ms,
 * so the overlay hides after three seconds without taps.
 */
package com.ixvivel.earn100.ui.index;

import android.view.MotionEvent;
import android.view.View;

/**
 * 整个屏幕点击事件
 * 
 */

final class ControlsTouchListener implements View.OnTouchListener {
	final VideoDetailActivity	activity;

	ControlsTouchListener(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP counts, and taps do nothing before playback has started or when playback
		// has completed while isScreenChange is true.
		if (event.getAction() == MotionEvent.ACTION_UP && activity.isPlayingStarted
				&& !(activity.playCompleted && activity.isScreenChange())) {// 视频不需要播放时，点击屏幕无效
			if (activity.progressBarLayout.isShown()) {
				activity.progressBarLayout.setVisibility(View.GONE);
				activity.playButton.setVisibility(View.GONE);
				activity.dimView.setVisibility(View.GONE);

				// Removing the pending task before posting keeps a single hide scheduled, so each
				// tap restarts the countdown instead of stacking runs.
				activity.delayHandler.removeCallbacks(activity.hideControlsTask);
				activity.delayHandler.postDelayed(activity.hideControlsTask, 3000);
			} else {
				activity.progressBarLayout.setVisibility(View.VISIBLE);
				// While the loading bar is showing, the play button stays hidden so the two do not
				// appear together.
				if (activity.loadingBar.getVisibility() == View.VISIBLE) {
					activity.playButton.setVisibility(View.GONE);
				} else {
					activity.playButton.setVisibility(View.VISIBLE);
				}
				activity.mediaControllerLayout.setVisibility(View.VISIBLE);

				activity.dimView.setVisibility(View.VISIBLE);

				activity.delayHandler.removeCallbacks(activity.hideControlsTask);
				activity.delayHandler.postDelayed(activity.hideControlsTask, 3000);
			}
		}
		// Returning true even for ignored events means the view's own touch handling never runs.
		return true;
	}
}
