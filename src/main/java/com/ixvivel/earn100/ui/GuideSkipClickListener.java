/*
 * Clicking finishes the guide's activity through the adapter's activity field and plays
 * AnimationUtil.pushLeftInAndOut, the same action as the finish button.
 */
package com.ixvivel.earn100.ui;

import android.view.View;

import com.ixvivel.libs.device.AnimationUtil;

final class GuideSkipClickListener implements View.OnClickListener {

	final GuideActivity.GuidePagerAdapter host;

	GuideSkipClickListener(GuideActivity.GuidePagerAdapter adapter) {
		this.host = adapter;
	}

	@Override
	public void onClick(View view) {
		this.host.activity.finish();
		AnimationUtil.pushLeftInAndOut(this.host.activity);
	}
}
