/*
 * Lists goods groups, each row showing the group image and a horizontal GalleryRecyclerView of the
 * group's goods. A row's views and its horizontal layout manager are set up once per inflated view
 * in SpecialIndicatorHolder, and every bind gives the gallery a new SellGoodsAdapter for that
 * group's goods list. Clicking the group image opens the group's detail page through
 * SpecialIndicatorClickListener, which reads the public activity field.
 */
package com.ixvivel.earn100.shop;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.Goods;
import com.ixvivel.earn100.model.GoodsGroup;
import com.ixvivel.earn100.view.GalleryRecyclerView;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

/**
 * [适配器] adapter_sell_indicator_special_item
 */
public final class SpecialIndicatorAdapter extends BaseAdapter {
	public Activity activity;
	private List<GoodsGroup> indicators;
	private ImageLoader imageLoader;

	public SpecialIndicatorAdapter(Activity activity, List<GoodsGroup> indicators, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		this.activity = activity;
		this.indicators = indicators;
	}

	@Override
	public int getCount() {
		return indicators == null ? 0 : indicators.size();
	}

	@Override
	public Object getItem(int position) {
		return indicators.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsGroup indicator = indicators.get(position);
		List<Goods> goodsList = indicator.getGoodsData();
		SpecialIndicatorHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_sell_indicator_special_item, null);
			holder = new SpecialIndicatorHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SpecialIndicatorHolder) convertView.getTag();
		}
		// A new adapter is made on each bind, so a recycled row's gallery switches to the current
		// group's goods instead of keeping the previous ones.
		holder.goodsAdapter = new SellGoodsAdapter(activity, goodsList, imageLoader);
		SimpleDraweeView imageView = holder.icon;
		holder.gallery.setAdapter(holder.goodsAdapter);
		imageLoader.display(imageView, indicator.getImg());
		holder.icon.setOnClickListener(new SpecialIndicatorClickListener(this, indicator));
		return convertView;
	}

	/**
	 * Replaces the group list and redraws; a null list shows no rows because getCount checks for
	 * null.
	 */
	public void setData(List<GoodsGroup> indicators) {
		this.indicators = indicators;
		notifyDataSetChanged();
	}

	private final class SpecialIndicatorHolder {

		public SpecialIndicatorHolder(View convertView) {
			icon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_sell_indicator_iv_image);
			gallery = (GalleryRecyclerView) convertView.findViewById(R.id.adapter_sell_indicator_gallery);
			// Done once per inflated row, since only the gallery's adapter changes between binds.
			LinearLayoutManager manager = new LinearLayoutManager(activity);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			gallery.setLayoutManager(manager);
		}

		SimpleDraweeView icon;
		GalleryRecyclerView gallery;
		SellGoodsAdapter goodsAdapter;

	}
}
