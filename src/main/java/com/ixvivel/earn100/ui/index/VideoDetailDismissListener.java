/*
 * Restores the video page after the share dialog closes: it re-enters fullscreen, pauses the
 * video, and restarts it only if it was playing before and has not completed.
 */
package com.ixvivel.earn100.ui.index;

import android.annotation.SuppressLint;
import android.view.View;

import com.ixvivel.earn100.share.ShareDialogHelper;
import com.ixvivel.libs.device.Logger;

/**
 * 分享弹框消失时的回调
 * 
 */
final class VideoDetailDismissListener implements ShareDialogHelper.DismissCallback {
	final VideoDetailActivity	activity;

	VideoDetailDismissListener(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public final void onDismiss() {
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		Logger.error("------onDismiss------");
		activity.setFullScreen();

		// Pausing first leaves the video paused in every case where it is not restarted below.
		activity.videoView.pause();

		if (!activity.playCompleted && activity.wasPlaying) {
			activity.videoView.start();
		}
	}
}
