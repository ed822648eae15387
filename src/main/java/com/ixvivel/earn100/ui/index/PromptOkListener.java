package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;

/**
 * 提示弹框确定按钮的回调
 * 
 */
final class PromptOkListener implements View.OnClickListener {
	final VideoDetailActivity	activity;

	PromptOkListener(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_prompt_btn_ok) {// 确定
			// Set before initVideoView so the dismiss and JS dialog handlers treat playback as
			// wanted.
			activity.wasPlaying = true;
			activity.initVideoView(activity.videoUrl);
		}
	}
}
