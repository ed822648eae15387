/*
 * Shows one or more images, from http/https URLs or local file paths, in a full-width dialog
 * holding a swipeable gallery with a position counter. The four-argument and five-argument
 * constructors filter their input, store the URLs and shared state, then call showGallery, which
 * inflates the layout, wires the adapter and the helper listener classes and shows the dialog.
 * Those listeners read and write currentIndex, imageCount, counterView, activity and dialog
 * directly, so these fields are package-visible. A long press leads to saveImage. The second
 * button either deletes the current image and reports it, or saves it when a favorite tag is set.
 */
package com.ixvivel.libs.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivel.R;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.views.ImageBigGallery;
import com.ixvivel.libs.views.ImageViewTouchBase;
import com.ixvivel.libs.views.LoadingCircleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class ImageGalleryDialog implements android.view.View.OnClickListener {
	private ImageBigGallery gallery;
	private GalleryAdapter adapter;
	private List<String> imageUrls;
	private String favoriteTag;
	
	private OnItemDeleteListener deleteListener;

	TextView counterView;
	int currentIndex;
	int imageCount;
	Activity activity;
	Dialog dialog;
	ProgressDialog progressDialog = null;

	public ImageGalleryDialog(Activity activity, String imageUrl) {
		new ImageGalleryDialog(activity, imageUrl, null, null);
	}

	/**
	 * An empty URL only shows a toast and returns, so the fields stay unset and no dialog is
	 * shown.
	 */
	public ImageGalleryDialog(Activity activity, String imageUrl, String favoriteTag, OnItemDeleteListener del) { // 展现原始图像
		if (TextUtils.isEmpty(imageUrl)) {
			ToastUtil.showToastShort(activity, "图片加载失败");
			return;
		}
		this.activity = activity;
		this.imageUrls = new ArrayList<String>();
		this.favoriteTag = favoriteTag;
		deleteListener = del;

		this.imageUrls.add(imageUrl);
		currentIndex = 0;
		imageCount = 1;

		showGallery();
	}

	public ImageGalleryDialog(Activity activity, List<String> imageUrls) {
		new ImageGalleryDialog(activity, imageUrls, 0, null, null);
	}

	/**
	 * index is the starting selection within the filtered list, not the list as passed in.
	 */
	public ImageGalleryDialog(Activity activity, List<String> imageUrls, int index, String favoriteTag, OnItemDeleteListener del) {
		List<String> images = imageUrls;
		int count = imageUrls.size();
		// Empty entries are removed in place from the caller's list, because images refers to that
		// same list. Stepping i and count back keeps the scan on the element that shifted into the
		// freed slot, so ["a", "", "b"] ends as ["a", "b"].
		for (int i = 0; i < count; i++) {
			if (TextUtils.isEmpty((String) imageUrls.get(i))) {
				images.remove(i);
				i--;
				count--;
			}
		}
		if (images.size() <= 0) {
			ToastUtil.showToastShort(activity, "图片加载失败");
			return;
		}
		this.activity = activity;
		this.imageUrls = images;
		this.favoriteTag = favoriteTag;
		currentIndex = index;
		deleteListener = del;
		imageCount = imageUrls.size();

		showGallery();
	}

	final void saveImage(int position) {
		progressDialog = ProgressDialog.show(activity, "请稍等", "正在保存图片", true);

		String path = imageUrls.get(position);
		int x = path.lastIndexOf("/");
		String name = imageUrls.get(position).substring(x + 1);
		String fileName = name + ".jpg";

		// 下载图片到DCIM目录
		HttpClient.download(path, null, new ImageDownloadCallback(this, dcimPath, fileName, path, fileName), 0);
	}
	
	/**
	 * This path is computed once, when the class loads, from the external storage root at that
	 * time.
	 */
	static final String dcimPath = Environment.getExternalStorageDirectory() + "/DCIM";
	
	@SuppressLint("InflateParams")
	private void showGallery() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_gallery, null);

		gallery = (ImageBigGallery) view.findViewById(R.id.gallery);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.gallery_layout);
		counterView = (TextView) view.findViewById(R.id.gallery_counter);
		TextView btn_layout2 = (TextView) view.findViewById(R.id.btn_layout2);
		// The third button is always hidden, and btn_layout2 serves as either the delete button or
		// the favorite button.
		view.findViewById(R.id.btn_layout3).setVisibility(View.GONE);
		btn_layout2.setOnClickListener(this);
		view.findViewById(R.id.btn_layout1).setOnClickListener(this);

		gallery.setAdapter(adapter = new GalleryAdapter());
		gallery.setOnItemSelectedListener(new GallerySelectionListener(this));

		layout.setBackgroundColor(android.graphics.Color.BLACK);

		// A delete listener takes precedence over a favorite tag; when neither is given, the
		// second button is hidden.
		if (this.deleteListener != null) {
			btn_layout2.setVisibility(View.VISIBLE);
			btn_layout2.setText("删除");
		} else {
			if (!TextUtils.isEmpty(favoriteTag)) {
				btn_layout2.setVisibility(View.VISIBLE);
				btn_layout2.setText("收藏");
			} else {
				btn_layout2.setVisibility(View.GONE);
			}
		}

		gallery.setSelection(currentIndex);
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		gallery.setOnItemLongClickListener(new GalleryItemLongClickListener(this));

		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_anim);
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, giving a full-width window as
		// tall as its content.
		lp.width = -1;
		lp.height = -2;
		dialog.show();
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_layout2) {
			if (this.deleteListener != null) {
				// The image at currentIndex is removed before the listener is told that same
				// index. The listener is called even when the last image was removed and the
				// dialog dismissed.
				imageUrls.remove(currentIndex);
				imageCount = imageUrls.size();
				if (imageCount == 0) {
					dialog.dismiss();
				} else {
					adapter.notifyDataSetChanged();
					// The counter uses the gallery's own selected position after the data change,
					// not currentIndex.
					counterView.setText((gallery.getSelectedItemPosition() + 1) + "/" + imageCount);
				}
				this.deleteListener.onItemDel(currentIndex);
			} else {
				// With a favorite tag and no delete listener, this button saves the current image
				// the same way the long-press menu does.
				if (!TextUtils.isEmpty(favoriteTag)) {// 收藏
					saveImage(currentIndex);
				}
			}
		} else if (v.getId() == R.id.btn_layout1) { // cancel:
			dialog.dismiss();
		}
	}

	/**
	 * Supplies one zoomable image view per URL, reusing inflated item views through a ViewHolder
	 * stored as the view's tag.
	 */
	final class GalleryAdapter extends BaseAdapter {
		/**
		 * The flag array is sized from the list once, at construction; only local images set their
		 * flag.
		 */
		private boolean[] loadedFlags;
		private LayoutInflater inflater;

		public GalleryAdapter() {
			this.loadedFlags = new boolean[imageUrls.size()];
			this.inflater = LayoutInflater.from(activity);

			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(activity);
			// The shared ImageLoader singleton is initialised each time an adapter is built,
			// before any getView call uses it.
			ImageLoader.getInstance().init(configuration);
		}

		@Override
		public final int getCount() {
			return imageUrls.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		@SuppressLint("InflateParams")
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gellary_item, null);
				holder = new ViewHolder();
				holder.image = (ImageViewTouchBase) convertView.findViewById(R.id.gellary_item_image);
				holder.loadingView = (LoadingCircleView) convertView.findViewById(R.id.gellary_item_loading);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String imgUrl = (String) imageUrls.get(position);
			// An empty URL shows the failure drawable and hides the spinner.
			if (TextUtils.isEmpty(imgUrl)) {
				holder.loadingView.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.image_load_failed);
			} else {
				// Remote URLs load asynchronously, and both listeners receive this adapter and the
				// holder.
				if (imgUrl != null && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))) {
					try {
						 ImageLoader.getInstance().displayImage(imgUrl, holder.image, displayOptions,
						 new VisibilityLoadingListener(this, holder),
						 new ProgressUpdateListener(this, holder));
					} catch (Exception e) {
						// A load error shows a toast and closes the whole dialog, not just this
						// item.
						ToastUtil.showToastLong(activity, "该图片已损坏");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				} else {
					try {
						loadedFlags[position] = true;
						ImageLoader.getInstance().displayImage("file://" + imgUrl, holder.image, displayOptions);
						holder.loadingView.setVisibility(View.GONE);
					} catch (Exception e) {
						ToastUtil.showToastLong(activity, "该图片已损坏");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			}

			return convertView;
		}

		/**
		 * A position outside the flag array is caught and reported as not loaded.
		 */
		public final boolean loadingFinished(int position) {
			try {
				return loadedFlags[position];
			} catch (Exception e) {
				return false;
			}
		}

		final class ViewHolder {
			ImageViewTouchBase image;
			LoadingCircleView loadingView;

			ViewHolder() {
			}
		}
	}

	/**
	 * Called after the second button removes an image, with the index of the removed image.
	 */
	public static interface OnItemDeleteListener {
		public abstract void onItemDel(int position);
	}
	
	/**
	 * Instance initializers run before the constructor bodies, so these options already exist when
	 * showGallery and getView use them. Images are cached in memory and on disk and decoded as
	 * RGB_565.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.image_loading) // resource or drawable
	.showImageForEmptyUri(R.drawable.image_load_failed) // resource or drawable
	.showImageOnFail(R.drawable.image_load_failed) // resource or drawable
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
}
