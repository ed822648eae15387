/*
 * Binds channel names to cells whose root view is the TextView itself; one index marks the
 * selected channel.
 */
package com.ixvivel.earn100.adapter.video;

import android.app.Activity;
import android.widget.TextView;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.ArticleClass;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;

import java.util.List;

/**
 * 更多频道: one cell per channel name, the selected one in red.
 */
public final class ArticleClassAdapter extends CommonAdapter<ArticleClass> {

	/**
	 * Starts at 0, so the first channel is selected until setSelectPosition is called.
	 */
	private int selectPosition;

	public ArticleClassAdapter(Activity activity, List<ArticleClass> classes) {
		super(activity, classes, R.layout.adapter_article_class_item);
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder holder, ArticleClass item, int position) {
		TextView view = (TextView) holder.getConvertView();
		view.setText(item.getName());
		// Every other cell is set unselected on each bind, so only one cell shows as selected.
		view.setSelected(position == selectPosition);
	}
}
