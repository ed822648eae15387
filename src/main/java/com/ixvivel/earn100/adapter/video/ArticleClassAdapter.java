package com.ixvivel.earn100.adapter.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.ArticleClass;

import java.util.List;

/**
 * 更多频道: one cell per channel name, the selected one in red.
 */
public final class ArticleClassAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<ArticleClass> classes;
	private int selectPosition;

	public ArticleClassAdapter(Activity activity, List<ArticleClass> classes) {
		this.activity = activity;
		this.classes = classes;
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classes == null ? 0 : classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) activity.getLayoutInflater().inflate(R.layout.adapter_article_class_item, parent, false);
		}
		view.setText(classes.get(position).getName());
		view.setSelected(position == selectPosition);
		return view;
	}
}
