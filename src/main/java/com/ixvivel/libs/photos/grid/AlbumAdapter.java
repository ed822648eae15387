/*
 * Feeds an Android list with one row per photo album, plus a combined row at position 0 that adds
 * up the photos of all albums and shows the first album's cover. Album rows are shifted down by
 * one, so adapter position p maps to albums[p - 1]. setData swaps the backing list and
 * setSelectIndex moves the single highlighted row; both refresh the list. The shared ImageLoader
 * loads covers asynchronously from local file paths.
 */
package com.ixvivel.libs.photos.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.R;
import com.ixvivel.libs.photos.model.Album;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
	private List<Album> albums = new ArrayList<Album>();
	private Context context;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	/**
	 * This is an adapter position, not an album index. The default 0 highlights the combined row.
	 */
	int selectedIndex = 0;
	int thumbnailSize;

	public AlbumAdapter(Context context) {
		this.context = context;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Uses a placeholder color while loading and the default drawable for empty or failed
		// URIs. It caches in memory and on disk, and decodes as RGB_565, which uses two bytes per
		// pixel and drops alpha.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.photo_placeholder)
				.showImageForEmptyUri(R.drawable.photo_default)
				.showImageOnFail(R.drawable.photo_default).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.thumbnailSize = this.context.getResources()
				.getDimensionPixelOffset(R.dimen.album_cover_size);
	}

	/**
	 * Sums photos.size() over all albums, e.g. albums of 3 and 5 photos give 8. A null or empty
	 * list gives 0.
	 */
	private int countAllPhotos() {
		int i = 0;
		if ((this.albums != null) && (this.albums.size() > 0)) {
			for (Album album : this.albums) {
				i = i + album.photos.size();
			}
		}
		return i;
	}

	/**
	 * The extra row is the combined row, so an empty album list still shows one row.
	 */
	public final int getCount() {
		return this.albums.size() + 1;
	}

	/**
	 * Position 0 is the combined row and has no Album. Position 3 returns albums.get(2).
	 */
	public final Album getItem(int position) {
		if (position == 0)
			return null;
		return this.albums.get(position - 1);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final int getSelectIndex() {
		return this.selectedIndex;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// AlbumViewHolder's constructor stores itself as the view's tag, and the recycled branch
		// reads it back from there.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_album_folder, parent, false);
			holder = new AlbumViewHolder(convertView);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		if (holder != null) {
			if (position == 0) {
				holder.nameView.setText("所有图片");
				holder.countView.setText(new StringBuilder(
						String.valueOf(this.countAllPhotos())).append("张")
						.toString());
				// With no albums the combined row has no cover source, so no image is requested.
				if (this.albums.size() > 0) {
					Album album = albums.get(0);
					ImageLoader.getInstance().displayImage(
							new StringBuilder("file://")
									.append(album.cover.path).toString(),
							holder.coverView, this.displayOptions);
				}
			} else {
				Album album = getItem(position);
				holder.nameView.setText(album.name);
				holder.countView.setText(new StringBuilder(
						String.valueOf(album.photos.size())).append("张")
						.toString());
				ImageLoader.getInstance().displayImage(
						new StringBuilder("file://")
								.append(album.cover.path).toString(),
						holder.coverView, this.displayOptions);
			}

			// INVISIBLE rather than GONE keeps the indicator's space, so row content does not
			// shift when the selection moves.
			if (this.selectedIndex == position)
				holder.selectedView.setVisibility(View.VISIBLE);
			else
				holder.selectedView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * A non-empty list is kept by reference, not copied. A null or empty argument clears the
	 * currently held list in place, and that is the same object an earlier caller passed in.
	 * selectedIndex is left unchanged.
	 */
	public final void setData(List<Album> albums) {
		if ((albums != null) && (albums.size() > 0))
			this.albums = albums;
		else {
			this.albums.clear();
		}
		notifyDataSetChanged();
	}

	public final void setSelectIndex(int selectedIndex) {
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}

	}

	final class AlbumViewHolder {
		ImageView coverView;
		TextView nameView;
		TextView countView;
		ImageView selectedView;

		AlbumViewHolder(View itemView) {
			this.coverView = ((ImageView) itemView
					.findViewById(R.id.album_cover));
			this.nameView = ((TextView) itemView
					.findViewById(R.id.album_name));
			this.countView = ((TextView) itemView
					.findViewById(R.id.album_size));
			this.selectedView = ((ImageView) itemView
					.findViewById(R.id.album_indicator));
			itemView.setTag(this);
		}
	}
}
