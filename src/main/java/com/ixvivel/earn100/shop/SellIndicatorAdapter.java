/*
 * Binds each Goods to an indicator row: title, sale price prefixed with "￥", rebate prefixed with
 * "佣金￥", and a cover image loaded through imageLoader. The row's click handler is replaced on
 * every bind with an IndicatorClickListener holding that row's Goods, so a recycled row opens the
 * item it now shows.
 */
package com.ixvivel.earn100.shop;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.Goods;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

/**
 * [适配器] adapter_sell_indicator_item
 */
public final class SellIndicatorAdapter extends CommonAdapter<Goods> {
	private ImageLoader imageLoader;

	public SellIndicatorAdapter(Context context, List<Goods> goods, ImageLoader imageLoader) {
		super(context, goods, R.layout.adapter_sell_indicator_item);
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolder holder, Goods data, int position) {
		holder.setText(R.id.adapter_sell_indicator_tv_title, data.getTitle());
		holder.setText(R.id.adapter_sell_indicator_tv_price, "￥" + data.getPrice_sale());
		holder.setText(R.id.adapter_sell_indicator_tv_rebate, "佣金￥" + data.getPrice_rebate());
		SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.adapter_sell_indicator_iv_image);
		imageLoader.display(imageView, data.getImg_cover());
		holder.getConvertView().setOnClickListener(new IndicatorClickListener(this, data));
	}

}
