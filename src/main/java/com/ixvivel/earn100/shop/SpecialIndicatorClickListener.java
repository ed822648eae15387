/*
 * Opens the clicked group's detail page in the app's web view with an empty title, using the group
 * kept when the row was bound and the adapter's activity.
 */
package com.ixvivel.earn100.shop;

import android.view.View;

import com.ixvivel.earn100.model.GoodsGroup;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class SpecialIndicatorClickListener implements View.OnClickListener {

	final SpecialIndicatorAdapter adapter;
	private final GoodsGroup indicator;

	SpecialIndicatorClickListener(SpecialIndicatorAdapter adapter, GoodsGroup indicator) {
		super();
		this.adapter = adapter;
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.toAppWebview(adapter.activity, indicator.getDetail_url(), "");
	}

}
