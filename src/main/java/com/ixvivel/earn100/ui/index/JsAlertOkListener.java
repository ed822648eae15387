/*
 * Handles the OK button of a JavaScript alert dialog: it confirms the page's JsResult and then
 * starts the video if the activity's wasPlaying flag is set, or pauses it otherwise.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;
import android.webkit.JsResult;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.Logger;

/**
 * 确认回调
 * 
 */
final class JsAlertOkListener implements View.OnClickListener {

	final VideoDetailActivity.VideoChromeClient	owner;

	private final JsResult	result;

	JsAlertOkListener(VideoDetailActivity.VideoChromeClient pOwner, final JsResult pResult) {
		owner = pOwner;
		result = pResult;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from any other view id are ignored, so the result is left unanswered by this
		// listener.
		if (v.getId() == R.id.dialog_prompt_btn_ok) {// 确定
			Logger.info("alert btn onclick");
			result.confirm();
			if (owner.activity.wasPlaying) {
				owner.activity.videoView.start();
			} else {
				owner.activity.videoView.pause();
			}
		}
	}
}
