/*
 * Adapter that shows each URL of a list in one SimpleDraweeView cell. It uses the view-holder
 * pattern: a cell is inflated once, its holder is stored in the view's tag, and later binds reuse
 * the holder. The adapter shows the list it was given and never changes it.
 */
package com.ts.frescouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.res.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

public final class GridImageAdapter extends BaseAdapter {
	private ImageLoader imageLoader;

	private LayoutInflater inflater;

	private List<String> urls;

	public GridImageAdapter(Context context, List<String> urls, ImageLoader imageLoader) {
		this.urls = urls;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public final int getCount() {
		return urls.size();
	}

	@Override
	public final Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		GridViewHolder holder;
		if (view == null) {
			// Inflating with a null parent means the layout params on item_grid's root element are
			// not applied.
			view = inflater.inflate(R.layout.item_grid, null);
			holder = new GridViewHolder(view);
			view.setTag(holder);
		} else {
			// This cast holds because every cell the grid hands back was inflated in the branch
			// above, with its holder as the tag.
			holder = (GridViewHolder) view.getTag();
		}
		String url = urls.get(position);
		// Runs on every bind, including recycled cells, so a reused cell always gets the URL for
		// its position.
		imageLoader.display(holder.image, url);
		return view;
	}

	public final class GridViewHolder {

		SimpleDraweeView image;

		GridViewHolder(View view) {
			image = (SimpleDraweeView) view.findViewById(R.id.drawee_one);
		}
	}
}
