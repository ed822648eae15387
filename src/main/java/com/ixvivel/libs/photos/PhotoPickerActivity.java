/*
 * Lists the device's images from the media store in a grid and turns taps into a list of chosen
 * paths kept in selected. In single mode the first tap finishes. In multi mode taps toggle paths
 * up to maxCount and the done button finishes. A null grid item hands off to the camera through
 * CategoryFragment, and a taken photo replaces the whole selection. Every exit goes through
 * finishWithResult, so the caller only ever gets RESULT_OK with the "select_result" list.
 */
package com.ixvivel.libs.photos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvivel.R;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.photos.grid.PhotoGridAdapter;
import com.ixvivel.libs.photos.model.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker CategoryFragment.selectPictrue opens: the device's pictures, newest first,
 * in a grid. It returns the chosen paths as the "select_result" list.
 */
public final class PhotoPickerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	static final String EXTRA_SHOW_CAMERA = "show_camera";
	static final String EXTRA_MAX_COUNT = "max_select_count";
	static final String EXTRA_MULTI = "multi_select";
	static final String EXTRA_SELECTED = "default_list";

	private PhotoGridAdapter adapter;
	/**
	 * Chosen paths in tap order; this same list is returned as the result, and in single or camera
	 * mode it holds exactly one path.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private boolean multi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_picker_layout);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Intent intent = getIntent();
		// Without the extras the picker allows up to 9 pictures, single mode and no camera cell.
		maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
		multi = intent.getBooleanExtra(EXTRA_MULTI, false);
		adapter = new PhotoGridAdapter(this, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false));
		adapter.showSelectIndicator(multi);
		// Each cell is a third of the screen width; for example, 1080 px gives 360 px cells.
		adapter.setItemSize(getResources().getDisplayMetrics().widthPixels / 3);
		adapter.setData(queryPhotos());
		// Preselected paths are copied into selected, so in multi mode they count toward maxCount
		// and are returned unless tapped off.
		if (intent.getStringArrayListExtra(EXTRA_SELECTED) != null) {
			selected.addAll(intent.getStringArrayListExtra(EXTRA_SELECTED));
			adapter.setDefaultSelected(selected);
		}
		GridView grid = (GridView) findViewById(R.id.photo_picker_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		TextView done = (TextView) findViewById(R.id.photo_picker_done);
		done.setVisibility(multi ? View.VISIBLE : View.GONE);
		done.setOnClickListener(this);
	}

	/**
	 * The projection order fixes the cursor indexes read below: 0 is the file path, 1 the display
	 * name and 2 the time added. A null cursor gives an empty list.
	 */
	private List<Photo> queryPhotos() {
		List<Photo> photos = new ArrayList<Photo>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(new Photo(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
			}
			cursor.close();
		}
		return photos;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Photo photo = adapter.getItem(position);
		if (photo == null) {
			CategoryFragment.getInstance().startCamera(this, CategoryFragment.REQUEST_CAMERA);
		} else if (!multi) {
			selected.clear();
			selected.add(photo.path);
			finishWithResult();
		} else if (selected.contains(photo.path) || selected.size() < maxCount) {
			// remove returns false when the path was not chosen, so the path is added instead; one
			// branch toggles both ways.
			if (!selected.remove(photo.path)) {
				selected.add(photo.path);
			}
			adapter.select(photo);
		} else {
			ToastUtil.showToastShort(this, "最多选择" + maxCount + "张图片");
		}
	}

	@Override
	public void onClick(View v) {
		finishWithResult();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled camera leaves the picker open with its selection unchanged.
		if (requestCode == CategoryFragment.REQUEST_CAMERA && resultCode == RESULT_OK) {
			selected.clear();
			selected.add(CategoryFragment.getInstance().getCameraPath());
			finishWithResult();
		}
	}

	private void finishWithResult() {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
		finish();
	}
}
