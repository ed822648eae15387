/*
 * A process-wide singleton that starts the picture activities and remembers, between a start and
 * its result, the camera output path and the crop output file. For a cropped picture the order is:
 * startCameraForCut or selectPictrueForCut, then CutPicFormCamera or CutPicFormPictrue from
 * onActivityResult to start the crop, then getCutPic. Since the state lives in one shared
 * instance, a second start before the first result replaces what was remembered.
 */
package com.ixvivel.libs.photos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixvivel.libs.device.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Gets pictures for a screen: from the camera (result 701), from the picture picker (702,
 * paths in the "select_result" list), or cropped square (camera 704 or gallery 703, then
 * the crop 705, whose file getCutPic returns). The screen receives each result in its own
 * onActivityResult.
 */
public final class CategoryFragment {
	public static final int REQUEST_CAMERA = 701;
	public static final int REQUEST_PICK = 702;
	public static final int REQUEST_PICK_FOR_CUT = 703;
	public static final int REQUEST_CAMERA_FOR_CUT = 704;
	public static final int REQUEST_CUT = 705;

	private static CategoryFragment instance;
	private String cameraPath;
	private File cutPic;

	public static synchronized CategoryFragment getInstance() {
		if (instance == null) {
			instance = new CategoryFragment();
		}
		return instance;
	}

	private static File pictureDir(Activity activity) {
		// Android documents that getExternalFilesDir returns null when shared storage is
		// unavailable; the app's internal files directory is then used instead.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		// mkdirs returns false for a directory that already exists, which is harmless here.
		dir.mkdirs();
		return dir;
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		try {
			// startActivityForResult throws when no installed app handles the intent; the
			// exception becomes a toast so the screen does not crash.
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			ToastUtil.showToastShort(activity, "没有可用的应用");
		}
	}

	public void startCamera(Activity activity) {
		startCamera(activity, REQUEST_CAMERA);
	}

	public void startCameraForCut(Activity activity) {
		startCamera(activity, REQUEST_CAMERA_FOR_CUT);
	}

	void startCamera(Activity activity, int requestCode) {
		// Named IMG_ plus the current milliseconds, so each shot gets a new file.
		File file = new File(pictureDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
		// Stored before the launch because the camera result does not carry the path;
		// getCameraPath and CutPicFormCamera read it later.
		cameraPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera to write the full-size image to this file instead of
		// returning it in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		start(activity, intent, requestCode);
	}

	/** The file the last camera start writes to. */
	public String getCameraPath() {
		return cameraPath;
	}

	/**
	 * Opens the picker. With multiSelect false a tap returns that one picture; otherwise up to
	 * maxCount are ticked (the selected paths start ticked) and confirmed.
	 */
	public void selectPictrue(Activity activity, boolean showCamera, int maxCount, boolean multiSelect, ArrayList<String> selected) {
		Intent intent = new Intent(activity, PhotoPickerActivity.class);
		intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
		intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
		intent.putExtra(PhotoPickerActivity.EXTRA_MULTI, multiSelect);
		intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, selected);
		start(activity, intent, REQUEST_PICK);
	}

	public void selectPictrueForCut(Activity activity) {
		// The system picker returns the chosen image's Uri in the result's getData, which
		// CutPicFormPictrue reads.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		start(activity, intent, REQUEST_PICK_FOR_CUT);
	}

	public void CutPicFormPictrue(Activity activity, Intent data) {
		// A cancelled pick returns no data, so no crop is started.
		if (data != null && data.getData() != null) {
			cut(activity, data.getData());
		}
	}

	public void CutPicFormCamera(Activity activity, Intent data) {
		// data is never read; the source is the path stored by the last camera start.
		if (cameraPath != null) {
			cut(activity, Uri.fromFile(new File(cameraPath)));
		}
	}

	private void cut(Activity activity, Uri source) {
		// A new file for each crop, set before the launch so getCutPic knows where to look
		// afterwards.
		cutPic = new File(pictureDir(activity), "CUT_" + System.currentTimeMillis() + ".jpg");
		// When no installed app handles this action, start shows the no-app toast and no crop
		// result comes back.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// A square selection, written at 300x300; scale lets a smaller selection be enlarged to
		// that size.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false and EXTRA_OUTPUT set, the cropper writes to cutPic instead of
		// returning a bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutPic));
		intent.putExtra("outputFormat", "JPEG");
		start(activity, intent, REQUEST_CUT);
	}

	/** The last crop's file, or null when the crop wrote nothing. */
	public File getCutPic() {
		// The existence check returns null after a cancelled crop, which leaves no file behind.
		return cutPic != null && cutPic.exists() ? cutPic : null;
	}
}
