package com.ixvivel.earn100.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

	/**
	 * Swiping starts disabled. Call setScanScroll(true) to allow it.
	 */
	private boolean scrollEnabled = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercepting leaves touch events with the child pages while paging is disabled.
		return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A swipe over a page area that leaves the touch unused reaches here; it pages only when enabled.
		return scrollEnabled && super.onTouchEvent(event);
	}

	/**
	 * 设置是否可以scroll
	 */
	public void setScanScroll(boolean isCanScroll) {
		this.scrollEnabled = isCanScroll;
	}

}
