/*
 * Opens a sell item's detail page with its title in the app's web view, looking the item up by
 * stored position in the adapter's goods list at click time; the adapter's context is cast to
 * Activity, so it must be one.
 */
package com.ixvivel.earn100.shop;

import android.app.Activity;
import android.view.View;

import com.ixvivel.earn100.ui.ActivityNavigator;

final class GoodsClickListener implements View.OnClickListener {

	final SellGoodsAdapter adapter;
	private final int position;

	GoodsClickListener(SellGoodsAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.toAppWebview((Activity) adapter.context, adapter.goods.get(position).getDetail_url(), adapter.goods.get(position).getTitle());
	}

}
