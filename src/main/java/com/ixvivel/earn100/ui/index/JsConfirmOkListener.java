/*
 * Confirms a JavaScript confirm dialog's result when the OK button is clicked; unlike the alert
 * handler, it does not change video playback, and other view ids do nothing.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;
import android.webkit.JsResult;

import com.ixvivel.earn100.R;

/**
 * 确认回调
 * 
 */
final class JsConfirmOkListener implements View.OnClickListener {

	final VideoDetailActivity.VideoChromeClient	owner;

	private final JsResult	result;

	JsConfirmOkListener(VideoDetailActivity.VideoChromeClient pOwner, final JsResult pResult) {
		owner = pOwner;
		result = pResult;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_prompt_btn_ok) {// 确定
			result.confirm();
		}
	}
}
