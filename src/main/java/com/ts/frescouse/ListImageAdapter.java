/*
 * Adapter for list rows that hold two drawees, both bound to the same URL at every position. The
 * first shows a bar-style progress drawable while loading, and the second is drawn as a
 * cyan-bordered circle. Rows are reused through a holder kept in the view's tag, so each view is
 * looked up once per inflated row.
 */
package com.ts.frescouse;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.res.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ts.frescouse.loader.ImageLoader;
import com.ts.frescouse.widget.BarProgressDrawable;

import java.util.List;

public final class ListImageAdapter extends BaseAdapter {
	private ImageLoader imageLoader;

	private LayoutInflater inflater;

	private List<String> urls;

	public ListImageAdapter(Context context, List<String> urls, ImageLoader imageLoader) {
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
		// The position is used as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		ListViewHolder holder;
		if (view == null) {
			// With a null parent, the layout params on item_list's root are not applied.
			view = inflater.inflate(R.layout.item_list, null);
			holder = new ListViewHolder(view);
			view.setTag(holder);
		} else {
			// Every recycled row came from the branch above, so its tag is always a
			// ListViewHolder.
			holder = (ListViewHolder) view.getTag();
		}
		String url = urls.get(position);
		// A new BarProgressDrawable is made for each bind, tied to this row's image view.
		imageLoader.displayWithProgress(holder.image, url, new BarProgressDrawable(holder.image));
		// Fully opaque cyan, passed with 5.0.
		imageLoader.displayCircle(holder.circleImage, url, Color.CYAN, 5.0F);
		return view;
	}

	public final class ListViewHolder {

		SimpleDraweeView image;

		SimpleDraweeView circleImage;

		ListViewHolder(View view) {
			image = (SimpleDraweeView) view.findViewById(R.id.drawee_one);
			// Both ids must exist in item_list, or the matching field stays null and the display
			// call for it fails.
			circleImage = (SimpleDraweeView) view.findViewById(R.id.drawee_two);
		}
	}

}
