/*
 * Feeds a RecyclerView with one card per Goods: onCreateViewHolder inflates a card and looks up
 * its image, title, price and rebate views once, and onBindViewHolder fills them for a position. A
 * click on a card is handled by GoodsClickListener, which reads context and goods from this
 * adapter, so both are package-visible. getItemCount treats a null list as empty.
 */
package com.ixvivel.earn100.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.Goods;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

public final class SellGoodsAdapter extends RecyclerView.Adapter<SellGoodsAdapter.SellGoodsHolder> {
	
	/**
	 * Cast to Activity when a card is clicked, so it must be an Activity.
	 */
	Context context;

	public SellGoodsAdapter(Context context, List<Goods> goods, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.goods = goods;
		this.imageLoader = imageLoader;
		this.context = context;
	}

	private LayoutInflater inflater;

	private OnItemClickListener listener;

	private ImageLoader imageLoader;

	List<Goods> goods;

	@Override
	public int getItemCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public void onBindViewHolder(SellGoodsHolder viewHolder, int position) {
		imageLoader.display(viewHolder.icon, goods.get(position).getImg_cover());
		viewHolder.title.setText(goods.get(position).getTitle());
		// Example: a sale price of "9.9" shows as "￥9.9" and a rebate of "2" as "佣金￥2".
		viewHolder.price.setText("￥" + goods.get(position).getPrice_sale());
		viewHolder.rebate.setText("佣金￥" + goods.get(position).getPrice_rebate());
		// A new listener on each bind carries the current position, and the goods entry is looked
		// up from the list only when the card is clicked.
		viewHolder.itemView.setOnClickListener(new GoodsClickListener(this, position));
	}

	@Override
	public SellGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false gives the card the parent's layout parameters
		// while leaving RecyclerView to attach it.
		View popularView = inflater.inflate(R.layout.adapter_sell_gallery_item, parent, false);
		SellGoodsHolder holder = new SellGoodsHolder(popularView);
		holder.icon = (SimpleDraweeView) popularView.findViewById(R.id.adapter_sell_classify_iv_image);
		holder.title = (TextView) popularView.findViewById(R.id.adapter_sell_classify_tv_title);
		holder.price = (TextView) popularView.findViewById(R.id.adapter_sell_classify_tv_price);
		holder.rebate = (TextView) popularView.findViewById(R.id.adapter_sell_classify_tv_rebate);
		return holder;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public static final class SellGoodsHolder extends RecyclerView.ViewHolder {
		public SellGoodsHolder(View itemView) {
			super(itemView);
		}

		SimpleDraweeView icon;
		TextView title;
		TextView price;
		TextView rebate;
	}
}
