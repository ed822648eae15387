/*
 * Clicking finishes the guide's activity, reached through its pager adapter, then applies
 * AnimationUtil.pushLeftInAndOut to that activity.
 */
package com.ixvivel.earn100.ui;

import android.view.View;

import com.ixvivel.libs.device.AnimationUtil;

final class GuideFinishClickListener implements View.OnClickListener {

	/**
	 * The adapter is held only to reach its activity field at click time.
	 */
	final GuideActivity.GuidePagerAdapter host;

	GuideFinishClickListener(GuideActivity.GuidePagerAdapter adapter) {
		this.host = adapter;
	}

	@Override
	public void onClick(View view) {
		this.host.activity.finish();
		AnimationUtil.pushLeftInAndOut(this.host.activity);
	}
}
