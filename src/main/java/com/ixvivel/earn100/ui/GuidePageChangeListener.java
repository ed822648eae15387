/*
 * Keeps the guide's position indicator in step with the selected pager page and hides the
 * indicator on the page at index 4. The scroll callbacks do nothing.
 */
package com.ixvivel.earn100.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixvivel.libs.views.WaderScrollerPositionIndicator;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	private final WaderScrollerPositionIndicator indicator;
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity,
			WaderScrollerPositionIndicator indicator) {
		this.activity = activity;
		this.indicator = indicator;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.indicator.setNowPosition(position);
		// hide the indicator on the last guide page
		if (position == 4) {
			this.indicator.setVisibility(View.GONE);
		} else {
			// Swiping back from page 4 to page 3 shows the indicator again; without this branch it
			// would stay GONE.
			this.indicator.setVisibility(View.VISIBLE);
		}
	}

}
