/*
 * Checks CacheUtils on the Robolectric application: the reported total covers the internal cache,
 * external cache and files folders, and the clean calls bring it back to zero.
 */
package com.ixvivel.earn100.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

	private static void write(File file, int size) throws Exception {
		// Creates missing parent folders so nested paths such as images/a.jpg can be written, then
		// writes size zero bytes.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
	}

	@Test
	public void sizeCountsAllThreeFoldersAndCleaningEmptiesThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		write(new File(context.getCacheDir(), "images/a.jpg"), 1024);
		write(new File(context.getExternalCacheDir(), "b.tmp"), 512);
		write(new File(context.getFilesDir(), "c.dat"), 1536);
		// 1024 + 512 + 1536 = 3072 bytes, shown as "3.00KB". This includes the file inside the
		// nested images folder.
		assertEquals("3.00KB", CacheUtils.getTotalCacheSize(context));

		CacheUtils.cleanInternalCache(context);
		CacheUtils.cleanExternalCache(context);
		CacheUtils.cleanFiles(context);
		assertEquals("0byte", CacheUtils.getTotalCacheSize(context));
		// Cleaning removes the contents but leaves the cache directory itself in place.
		assertTrue(context.getCacheDir().exists());
	}
}
