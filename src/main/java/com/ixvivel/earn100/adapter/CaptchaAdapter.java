package com.ixvivel.earn100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.SelectableItem;

import java.util.List;

/**
 * 验证码图块: each cell shows one piece of the captcha picture, marked while it is selected.
 */
public final class CaptchaAdapter extends BaseAdapter {

	private final Context context;
	private List<SelectableItem> items;

	public CaptchaAdapter(Context context, List<SelectableItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<SelectableItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_captcha_item, parent, false);
		}
		SelectableItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.adapter_captcha_iv_icon)).setImageBitmap(item.icon);
		convertView.findViewById(R.id.adapter_captcha_v_selected).setVisibility(item.isSel() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
