/*
 * Handles both buttons of the mobile-data play prompt in VideoDetailActivity: OK starts playback
 * of videoUrl, and cancel hides the media controller.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;

/**
 * 移动网络播放提示弹框的回调 (play on mobile data, or cancel)
 * 
 */
final class VideoDetailMobilePlayListener implements View.OnClickListener {
	final VideoDetailActivity	activity;

	VideoDetailMobilePlayListener(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_prompt_btn_ok) {// 确定
			// Set before playVideo so the dismiss and JS dialog handlers treat playback as
			// wanted.
			activity.wasPlaying = true;
			// Plays activity.videoUrl as it is at the moment of the tap, so it must be set before
			// the prompt is shown.
			activity.playVideo(activity.videoUrl);
		}
		// Cancel only hides the media controller, as in PromptDialogListener.
		if (v.getId() == R.id.dialog_prompt_btn_cancel) {
			activity.mediaControllerLayout.setVisibility(View.GONE);
		}
	}
}
