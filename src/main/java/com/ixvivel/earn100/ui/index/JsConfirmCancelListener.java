/*
 * Answers a JavaScript confirm dialog with cancel when the dialog is cancelled, then restores
 * playback by starting the video if wasPlaying is set and pausing it otherwise.
 */
package com.ixvivel.earn100.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 取消回调
 * 
 */
final class JsConfirmCancelListener implements DialogInterface.OnCancelListener {

	final VideoDetailActivity.VideoChromeClient	owner;

	private final JsResult	result;

	JsConfirmCancelListener(VideoDetailActivity.VideoChromeClient pOwner, final JsResult pResult) {
		owner = pOwner;
		result = pResult;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
		if (owner.activity.wasPlaying) {
			owner.activity.videoView.start();
		} else {
			owner.activity.videoView.pause();
		}
	}
}
