/*
 * Fills each explanation row from a TitledLink, loading its icon through imageLoader and showing
 * its title through Html.fromHtml, so markup in the title is rendered as styled text. The row
 * layout id is handed to CommonAdapter in the constructor.
 */
package com.ixvivel.earn100.shop;

import android.content.Context;
import android.text.Html;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.TitledLink;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

public final class SellExplainAdapter extends CommonAdapter<TitledLink> {
	private ImageLoader imageLoader;

	public SellExplainAdapter(Context context, List<TitledLink> datas, ImageLoader imageLoader) {
		super(context, datas, R.layout.adapter_sell_explain_layout);
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolder holder, TitledLink t, int position) {
		SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.adapter_sell_explain_sdv_img);
		imageLoader.display(image, t.icon);
		holder.setText(R.id.adapter_sell_explain_tv_tile, Html.fromHtml(t.title));
	}
}
