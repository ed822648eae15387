/*
 * Binds captcha tiles to grid cells; the selection overlay follows item.isSel(), so callers flip
 * the item and call notifyDataSetChanged to redraw.
 */
package com.ixvivel.earn100.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.SelectableItem;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;

import java.util.List;

/**
 * 验证码图块: each cell shows one piece of the captcha picture, marked while it is selected.
 */
public final class CaptchaAdapter extends CommonAdapter<SelectableItem> {

	public CaptchaAdapter(Context context, List<SelectableItem> items) {
		super(context, items, R.layout.adapter_captcha_item);
	}

	@Override
	public void convert(ViewHolder holder, SelectableItem item, int position) {
		((ImageView) holder.getView(R.id.adapter_captcha_iv_icon)).setImageBitmap(item.icon);
		// Set on every bind, so a recycled cell does not keep an old mark; GONE rather than
		// INVISIBLE.
		holder.getView(R.id.adapter_captcha_v_selected).setVisibility(item.isSel() ? View.VISIBLE : View.GONE);
	}
}
