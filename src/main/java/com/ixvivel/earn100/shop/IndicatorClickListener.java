/*
 * Opens the detail page of the Goods kept when the row was bound, in the app's web view with an
 * empty title; the adapter's context is cast to Activity, so it must be one.
 */
package com.ixvivel.earn100.shop;

import android.app.Activity;
import android.view.View;

import com.ixvivel.earn100.model.Goods;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class IndicatorClickListener implements View.OnClickListener {

	final SellIndicatorAdapter adapter;
	private final Goods goods;

	IndicatorClickListener(SellIndicatorAdapter adapter, Goods goods) {
		super();
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.toAppWebview((Activity) adapter.context, goods.getDetail_url(), "");
	}

}
