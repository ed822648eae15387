/*
 * Backs a photo grid where an optional camera cell sits at position 0 ahead of the photos. Two
 * view types let camera and photo cells recycle separately. The selection is a list of Photo
 * objects matched through Photo.equals, which compares paths ignoring case; select toggles entries
 * and setDefaultSelected seeds them from path strings. setItemSize must be given a positive size
 * before any thumbnail is requested, and setDefaultSelected has to follow setData, because setData
 * empties the selection.
 */
package com.ixvivel.libs.photos.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvivel.R;
import com.ixvivel.libs.photos.model.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {
	private int itemSize;
	private LayoutInflater inflater;
	private boolean showCamera = true;
	private boolean selectIndicatorEnabled = true;
	private AbsListView.LayoutParams itemLayoutParams;
	private Context context;
	private List<Photo> photos = new ArrayList<Photo>();
	private List<Photo> selectedPhotos = new ArrayList<Photo>();
	DisplayImageOptions displayOptions;

	public PhotoGridAdapter(Context context, boolean showCamera) {
		this.context = context;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.photo_placeholder)
				.showImageForEmptyUri(R.drawable.photo_default)
				.showImageOnFail(R.drawable.photo_default).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.showCamera = showCamera;
		this.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}

	public final int getCount() {
		if (this.showCamera)
			return this.photos.size() + 1;
		return this.photos.size();
	}

	/**
	 * With the camera cell shown, position 0 returns null and position 1 maps to photos.get(0).
	 * Without it, positions map directly.
	 */
	public final Photo getItem(int position) {
		if (this.showCamera) {
			if (position == 0)
				return null;
			return this.photos.get(position - 1);
		}
		return this.photos.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Type 0 is the camera cell and type 1 a photo cell. getViewTypeCount must stay at 2 to cover
	 * both.
	 */
	public final int getItemViewType(int position) {
		if ((this.showCamera) && (position == 0))
			return 0;
		return 1;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == 0) {
			// The camera cell is inflated fresh every time and given a null tag, so a photo cell
			// never mistakes it for a holder.
			convertView = inflater.inflate(R.layout.item_photo_camera, parent, false);
			convertView.setTag(null);
		} else if (viewType == 1) {
			PhotoViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
				holder = new PhotoViewHolder(convertView);
			} else {
				holder = ((PhotoViewHolder) convertView.getTag());
				// Only camera cells carry a null tag, so a photo layout is inflated in their
				// place.
				if (holder == null) {
					convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
					holder = new PhotoViewHolder(convertView);
				}
			}
			if (holder != null) {
				Photo photo = getItem(position);
				if (photo != null) {
					if (selectIndicatorEnabled) {
						holder.checkView.setVisibility(View.VISIBLE);
						// Through Photo.equals, a selected photo matches even when its path
						// differs in letter case.
						if (selectedPhotos.contains(photo)) {
							holder.checkView.setImageResource(R.drawable.photo_selected);
							holder.maskView.setVisibility(View.VISIBLE);
						} else {
							holder.checkView.setImageResource(R.drawable.photo_unselected);
							holder.maskView.setVisibility(View.GONE);
						}
					} else {
						holder.checkView.setVisibility(View.GONE);
					}
					// Thumbnails are requested only after setItemSize has supplied a positive
					// size.
					if (this.itemSize > 0) {
						ImageLoader.getInstance().displayImage(
								"file://" + photo.path, holder.imageView,
								this.displayOptions);
					}
				}
			}
		}
		// Params are replaced only when the height differs. For example, after setItemSize(240) a
		// 240-pixel cell is left alone. While itemSize is 0, the MATCH_PARENT height of -1 never
		// equals it, so the params are reapplied on every call.
		if ((((AbsListView.LayoutParams) convertView
				.getLayoutParams()).height != this.itemSize)) {
			convertView.setLayoutParams(this.itemLayoutParams);
		}
		return convertView;
	}

	public final int getViewTypeCount() {
		return 2;
	}

	public final boolean isShowCamera() {
		return this.showCamera;
	}

	/**
	 * A photo already in the selection is removed, otherwise it is appended.
	 */
	public final void select(Photo photo) {
		if (this.selectedPhotos.contains(photo))
			this.selectedPhotos.remove(photo);
		else
			this.selectedPhotos.add(photo);
		notifyDataSetChanged();
	}

	/**
	 * The selection is emptied first because it holds Photo objects from the previous list. A
	 * non-empty list is then kept by reference, and null or empty clears the current list in
	 * place.
	 */
	public final void setData(List<Photo> photos) {
		this.selectedPhotos.clear();
		if ((photos != null) && (photos.size() > 0))
			this.photos = photos;
		else {
			this.photos.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * For each path, scans photos for the first match ignoring case and appends it; unmatched
	 * paths are skipped. Existing selections are kept, and a repeated path adds the same photo
	 * twice. The list refreshes only if the selection ends up non-empty.
	 */
	public final void setDefaultSelected(ArrayList<String> selectedPaths) {
		Iterator<String> iter = selectedPaths.iterator();
		while (true) {
			if (!iter.hasNext()) {
				if (this.selectedPhotos.size() <= 0)
					break;
				notifyDataSetChanged();
				return;
			}
			String path = iter.next();
			Photo selectedPhoto = null;
			if ((this.photos != null) && (this.photos.size() > 0)) {
				Iterator<Photo> iterPhoto = this.photos.iterator();
				Photo photo = null;
				while (true) {
					if (!iterPhoto.hasNext()) {
						break;
					}
					photo = iterPhoto.next();
					if (photo.path.equalsIgnoreCase(path)) {
						selectedPhoto = photo;
						break;
					}
				}
			}
			if (selectedPhoto != null) {
				this.selectedPhotos.add(selectedPhoto);
			}
		}
	}

	/**
	 * Builds square params, e.g. 240 gives 240 by 240. It refreshes only when the size actually
	 * changes.
	 */
	public final void setItemSize(int itemSize) {
		if (this.itemSize != itemSize) {
			this.itemSize = itemSize;
			this.itemLayoutParams = new AbsListView.LayoutParams(
					this.itemSize, this.itemSize);
			notifyDataSetChanged();
		}
	}

	public final void setShowCamera(boolean showCamera) {
		if (this.showCamera != showCamera) {
			this.showCamera = showCamera;
			notifyDataSetChanged();
		}
	}

	/**
	 * No refresh is triggered, so the change appears only on cells drawn afterwards.
	 */
	public final void showSelectIndicator(boolean enabled) {
		this.selectIndicatorEnabled = enabled;
	}

	final class PhotoViewHolder {
		ImageView imageView;
		ImageView checkView;
		View maskView;

		PhotoViewHolder(View itemView) {
			this.imageView = ((ImageView) itemView
					.findViewById(R.id.photo_image));
			this.checkView = ((ImageView) itemView
					.findViewById(R.id.photo_check));
			this.maskView = itemView.findViewById(R.id.photo_mask);
			itemView.setTag(this);
		}
	}
}
