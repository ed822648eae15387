/*
 * Measures and empties the app's storage folders. The total adds the cache and files folders, plus
 * the external cache when storage is mounted, and each clean call empties one folder but keeps the
 * folder itself.
 */
package com.ixvivel.earn100.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存管理: size and clearing of the app's internal cache, external cache and files folder.
 */
public final class CacheUtils {

	/**
	 * The size of all three, e.g. "512byte", "1.50KB", "12.00MB".
	 */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getFilesDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		if (size < 1024) {
			return size + "byte";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int unit = 0;
		// Each pass divides by 1024 and moves up one unit, stopping at GB: 12582912 bytes gives
		// 12288 KB, then 12.00MB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot on every device locale.
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}

	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	public static void cleanFiles(Context context) {
		deleteContents(context.getFilesDir());
	}

	private static long getFolderSize(File file) {
		// Null covers a missing external cache folder, which counts as zero bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error or denied access, so such a folder adds nothing.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes everything inside the folder and keeps the folder.
	 */
	private static void deleteContents(File folder) {
		File[] children = folder == null ? null : folder.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because File.delete fails on a folder that is not
				// empty.
				deleteContents(child);
				child.delete();
			}
		}
	}
}
