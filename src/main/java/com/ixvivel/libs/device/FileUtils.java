/*
 * Static helpers for files on external storage: creating directories and files, writing bitmaps,
 * streams and byte arrays, copying, reading assets, and pruning cache directories. Free-space
 * checks compare getFreeSpaceOnSDCard, which reports kilobytes, against minFreeSpace. Cache
 * pruning compares a directory's total size against maxCacheSize. Both limits are public static
 * fields, so changing either retunes every method that reads it. Methods report failure
 * differently: int codes, null, an empty string, false, or only a log line.
 */
package com.ixvivel.libs.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {
	
	/**创建文件夹**/
	public static void createDirFile(String dirPath){
		// The mkdirs result is not checked, so a directory that could not be made goes unreported.
		File fileDir = new File(dirPath);
		if(!fileDir.exists()){
			fileDir.mkdirs();
		}
	}
	
	/**
	 * 创建文件
	 **/
	public static File createNewFile(String path) {
		// An existing file is returned as is; null comes back only when creation throws
		// IOException, which includes a missing parent directory because none are created here.
		File mkfile = null;
		mkfile = new File(path);
		if (!mkfile.exists()) {
			try {
				mkfile.createNewFile();
			} catch (IOException e) {
				mkfile = null;
			}
		}
		return mkfile;
	}
	
	/**
	 * Only makes the directory and returns a path; the file itself is not created. Null means
	 * external storage is not mounted.
	 */
	public static File createCacheFile(String fileDir, String fileName) {
		if (isSDCardAvailable()) {
			File fileDirCheck = new File(fileDir);
			if (!fileDirCheck.exists()) {
				fileDirCheck.mkdirs();
			}

			try {
				return new File(fileDir, fileName);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	/**保存图片到SDCard**/
	public static int saveBmpToSDCard(Bitmap bmp, int quality, String fileDir, String fileName) {
		// Returns -1 when external storage is unavailable, -2 when free space is below
		// minFreeSpace, -3 when the file cannot be opened, -4 on a write error and 0 on success.
		// The bitmap is always written as JPEG at the given quality, whatever extension fileName
		// has.
		int errCode = -1;
		float freeSdCard = getFreeSpaceOnSDCard();
		if (freeSdCard == -1)
			return -1;
		// Both sides are kilobytes: the default minFreeSpace of 15 * 1024 means at least 15360 KB,
		// about 15 MB, must be free.
		if (freeSdCard < minFreeSpace) {
			Logger.info("FileHelper", "saveBmpToSDCard: Low free space on sdcard, do not cache");
			return -2;
		}

		try {
			File f = createCacheFile(fileDir, fileName);
			FileOutputStream fos = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
			errCode = 0;
		} catch (FileNotFoundException e) {
			Logger.info("FileHelper", "FileNotFoundException: " + fileDir + fileName);
			errCode = -3;
		} catch (IOException e) {
			Logger.info("FileHelper", "IOException: " + fileDir + fileName);
			errCode = -4;
		}

		return errCode;
	}
	
	/**
	 * Returns 0 on success, -1 when free space is low and -2 on any I/O failure. An unmounted card
	 * also yields -1, because getFreeSpaceOnSDCard then reports -1, which is below minFreeSpace.
	 * sourceDir is opened as the source file itself.
	 */
	public static int copyFile(String sourceDir, String fileDir, String fileName) {
		int erroCode = -1;
		float freeSdCard = getFreeSpaceOnSDCard();
		if (freeSdCard < minFreeSpace) {
			Logger.info("FileHelper", "saveFileToSDCard: Low free space on sdcard, do not cache");
			return erroCode;
		} else {
			Logger.info("FileHelper", "copy file <<" + sourceDir + ">> to <<" + fileDir + "/" + fileName + ">>");
			FileOutputStream fos = null;
			FileInputStream fis = null;
			try {
				// 创建目录
				File dirFile = new File(fileDir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = new File(dirFile, fileName);

				fos = new FileOutputStream(file);
				fis = new FileInputStream(new File(sourceDir));

				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies in 1024-byte chunks until read reports end of stream with -1.
				while (true) {
					len = fis.read(buffer);
					if (len == -1)
						break;
					fos.write(buffer, 0, len);
				}

				fos.flush();
				fos.close();
				fis.close();
				erroCode = 0;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				erroCode = -2;
			} catch (IOException e) {
				e.printStackTrace();
				erroCode = -2;
			}
		}

		return erroCode;
	}	
	
	/** 文件存储响应 */
	public static void saveFileToSDCard(InputStream is, String fileDir, String fileName) {
		// Returns no result; an unmounted card ends the call at the space check, since its -1 free
		// space is below minFreeSpace. Once writing begins, the finally block closes the caller's
		// input stream, so callers must not reuse it.
		if (is == null) return;

		float freeSdCard = getFreeSpaceOnSDCard();
		if (freeSdCard < minFreeSpace) {
			Logger.info("FileHelper", "saveFileToSDCard: Low free space on sdcard, do not cache");
			return;
		}

		Logger.info("FileHelper", "saveFileToSDCard: " + fileDir + fileName);

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(createCacheFile(fileDir, fileName));
			byte[] b = new byte[1024];
			int j = 0;
			while ((j = is.read(b)) != -1) {
				os.write(b, 0, j);
			}
		} catch (FileNotFoundException e1) {
			Logger.info("FileHelper", "saveFileToSDCard: FileNotFoundException");
			Logger.info("FileHelper", fileDir + fileName);
		} catch (IOException e) {
			Logger.info("FileHelper", "saveFileToSDCard: IOException");
			Logger.info("FileHelper", fileDir + fileName);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.flush();
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 判断是否可用 SD 卡 */
	public static boolean isSDCardAvailable() {
		// Only the fully mounted state counts, so read-only media report false.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/** 缓存允许的最大值设定（单位：KB） */
	public static int maxCacheSize = 10 * 1024;

	/** 预留存储空间的最小值设定（单位：KB） */
	public static int minFreeSpace = 15 * 1024;

	/**获取SDCard剩余空间（单位：KB），不可用时返回-1**/
	public static float getFreeSpaceOnSDCard() {
		// -1 is the unavailable sentinel that callers compare against.
		float freeSpace = -1;

		if (isSDCardAvailable()) {
			File sdcard_dir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcard_dir.getPath());
			long blockSize = sf.getBlockSize();
			long freeBlocks = sf.getAvailableBlocks();
			// Multiplying two longs before dividing keeps large cards from overflowing int:
			// 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes, which is 4,000,000 KB.
			freeSpace = (freeBlocks * blockSize) / (long) 1024;
		}
		return freeSpace;
	}
	
	/**是否有超出高速缓存空间的限制**/
	public static boolean hasOverlimitedFiles(String dirPath, long limitByteSize) {
		// limitByteSize is multiplied by 1024 and so is read as kilobytes: 10240 means 10,485,760
		// bytes. Only the directory's immediate entries are summed, and a missing or unreadable
		// directory gives false.
		if (isSDCardAvailable()) {
			File file = new File(dirPath);
			File[] files = file.listFiles();
			if(null != files){
				long fileSize = 0;
				for (File f : files) {
					fileSize += f.length();
				}
				if (fileSize > limitByteSize * 1024) {
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 清除超出高速缓存空间文件目录的文件，按更新时间从旧到新删除40%；
	 * 如果未超出限制，则去判断SDCard剩余空间是否少于预留空间值，是则同样删除40%文件
	 */
	public static boolean delCacheFiles(String dir) {
		// Returns true only when a pruning pass ran; false means nothing needed deleting or an
		// exception was caught and logged.
		boolean isOverlimited = false;
		try {
			if (isSDCardAvailable()) {
				File file = new File(dir);
				File[] files = file.listFiles();
				if(null != files){
					long fileSize = 0;
					for (File f : files) {
						fileSize += f.length();
					}
					// maxCacheSize is in KB, so the default 10 * 1024 allows 10,485,760 bytes.
					// Pruning is skipped only when the total fits and free space is at least
					// minFreeSpace; either a large cache or a nearly full card triggers it.
					if (fileSize <= maxCacheSize * 1024) {
						if (!(minFreeSpace > getFreeSpaceOnSDCard())) {
							return isOverlimited;
						}
					}

					// Deletes floor(n * 0.4) + 1 files: 10 files give 5, 3 files give 2, 1 file
					// gives 1.
					int count = (int) (files.length * 0.4 + 1);
					// Oldest first, so the loop removes the least recently modified entries.
					Arrays.sort(files, new LastModifiedComparator());
					Logger.info("FileHelper", "clear cache files.");
					for (int i = 0; i < count; i++) {
						Logger.info("FileHelper", "delele file: " + files[i].getName());
						// Delete results are ignored; a failed delete still counts toward the true
						// result.
						files[i].delete();
					}
					isOverlimited = true;
				}
			}

		} catch (Exception e) {
			Logger.info("FileHelper", "delele file fail -->" + e);
		}

		return isOverlimited;
	}

	/**
	 * 删除指定目录下超时文件
	 **/
	public static boolean delExpiredFiles(String dir, long expiryDuration) {
		// True means the directory existed and a deletion pass ran, even if individual deletes
		// failed. If dir names a plain file, listFiles returns null, the length access throws and
		// the catch returns false.
		try {
			File pathFile = new File(dir);

			if (pathFile.exists()) {
				File[] files = pathFile.listFiles(new ExpiredFileFilter(expiryDuration));
				int count = files.length;
				for (int i = 0; i < count; i++) {
					Logger.info("FileHelper", "del file: " + files[i].getAbsolutePath());
					files[i].delete();
				}
				return true;
			} else {
				Logger.info("FileHelper", "delTimeoutFiles fail: " + dir + " not exist.");
				return false;
			}
		} catch (Exception e) {
			Logger.info("FileHelper", "delTimeoutFiles fail");
			Logger.info("FileHelper", e.toString());
			return false;
		}
	}
	
	public static boolean delFiles(String dir) {
		// An expiry of 0 accepts every entry modified before the current millisecond, so this
		// clears the directory's top level; File.delete leaves non-empty subdirectories in place.
		return delExpiredFiles(dir, 0);
	}

	public static boolean delFile(String dir, String fileName) {
		// Reports true when the file is missing or the delete fails; false only when an exception
		// is thrown.
		boolean res = true;
		try {
			if (new File(dir).exists()) {
				File file = new File(dir, fileName);
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			res = false;
		}
		return res;
	}
	
	/**判断指定的路径或文件是否存在**/
	public static boolean isExistFile(String value) {
		File file = new File(value);
		return file.exists();
	}	
	
	/** 文件最后修改时间升序 */
	private static final class LastModifiedComparator implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			// Compares explicitly instead of subtracting, since casting a long difference to int
			// could flip its sign.
			return (f1.lastModified() > f2.lastModified()) ? 1 : ((f1.lastModified() == f2.lastModified()) ? 0 : -1);
		}
	}
	
	/** 下载前确保有足够的空间(byte为单位) **/
	public static boolean isEnoughForDownload(long fileLen) {
		// Works in bytes, unlike the kilobyte values elsewhere in this class, and does not check
		// that storage is mounted. The long casts come before multiplying, so 2,000,000 blocks of
		// 4096 bytes do not overflow int.
		StatFs sfs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		long sdAvailSize = (long) sfs.getAvailableBlocks() * (long) sfs.getBlockSize();
		return sdAvailSize >= fileLen;
	}
	
	/** 是否有SD卡 */
	public static boolean hasSdcard() {
		// Same mounted-state test as isSDCardAvailable.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both streams are closed through closeIO, including the caller's input. The File is returned
	 * even when a write fails partway, so a non-null result does not mean the copy finished.
	 */
	public static File Stream2File(InputStream inputStream, String out) {
		FileOutputStream fileOutputStream = null;
		File file = null;
		try {
			byte b[] = new byte[1024];
			int j = 0;
			file = new File(out);
			fileOutputStream = new FileOutputStream(file);
			while ((j = inputStream.read(b)) != -1) {
				fileOutputStream.write(b, 0, j);
				fileOutputStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeIO(inputStream, fileOutputStream);
		}
		return file;
	}

	/**
	 * Always JPEG at quality 100; the Bitmap overloads of saveFile go through this.
	 */
	public static byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		return b;
	}

	/**
	 * 关闭IO类
	 * 
	 * @param closeables
	 */
	public static void closeIO(Closeable... closeables) {
		// Null entries are skipped and each close has its own try, so one failing close does not
		// stop the rest.
		if (closeables == null || closeables.length <= 0) {
			return;
		}
		for (Closeable cb : closeables) {
			try {
				if (cb == null)
					continue;
				cb.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建临时文件
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static File createTmpFile(Context context) {
		// Returns a path only; nothing is created. The name carries the time to the second, so two
		// calls within the same second yield the same path. A mounted card puts it in the public
		// Pictures directory, otherwise it goes in the app cache directory.
		File tmpFile = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			String fileName = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
			tmpFile = new File(dir, fileName + ".jpg");
		} else {
			File cacheDir = context.getCacheDir();
			String fileName = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
			tmpFile = new File(cacheDir, fileName + ".jpg");
		}
		return tmpFile;
	}

	/**
	 * 获得assets目录下的文件
	 * 
	 * @param resources
	 * @param fileName
	 * @return
	 */
	public static String getAssets(Resources resources, String fileName) {
		// Lines are joined without their line breaks and decoded with the platform default
		// charset; a failure returns whatever was read so far, often "".
		String result = "";
		InputStream inputStream = null;
		BufferedReader bf = null;
		StringBuffer buffer = new StringBuffer();
		try {
			inputStream = resources.getAssets().open(fileName);
			bf = new BufferedReader(new InputStreamReader(inputStream));
			while ((result = bf.readLine()) != null) {
				buffer.append(result);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (bf != null) {
					bf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}

	/**
	 * Reads in 1000-byte chunks; returns null on any read failure.
	 */
	public static byte[] getBytes(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 根据byte数组，生成文件
	 */
	public static void getFile(byte[] bfile, String filePath, String fileName) {
		// Failures are only printed, so the caller gets no signal that the file was not written;
		// missing directories are created first.
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			File dir = new File(filePath);
			if (!dir.exists()) {// 判断文件目录是否存在
				dir.mkdirs();
			}
			file = new File(filePath + File.separator + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bfile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		// An empty filePath makes saveFile fall back to its dated default directory.
		return saveFile(context, "", fileName, bitmap);
	}

	public static String saveFile(Context context, String filePath, String fileName, Bitmap bitmap) {
		byte[] bytes = bitmapToBytes(bitmap);
		return saveFile(context, filePath, fileName, bytes);
	}

	/**
	 * 保存文件
	 * 
	 * @param context
	 * @param filePath
	 * @param fileName
	 * @param bytes
	 * @return 保存后文件的路径，失败时为空字符串
	 */
	public static String saveFile(Context context, String filePath, String fileName, byte[] bytes) {
		String newFilePath = "";
		FileOutputStream fout = null;
		File file = null;
		String formater = "yyyyMMdd";
		SimpleDateFormat sdf = new SimpleDateFormat(formater, Locale.CHINA);
		String date = sdf.format(new Date());
		try {
			// A null or blank filePath becomes a folder named by today's date in yyyyMMdd form
			// under a fixed directory on external storage, created on demand.
			if (filePath == null || filePath.trim().length() == 0) {
				filePath = new StringBuilder(Environment.getExternalStorageDirectory().toString()).append("/JiaXT/")
						.append(date).append("/").toString();
			}
			File fPath = new File(filePath);
			if (!fPath.exists()) {
				fPath.mkdirs();
			}

			// String.valueOf turns a null fileName into "null". The path is recorded before
			// writing and reset to "" if the write or the close fails.
			newFilePath = new File(filePath, new StringBuilder(String.valueOf(fileName)).append("").toString()).getPath();

			file = new File(filePath, new StringBuilder(String.valueOf(fileName)).append("").toString());

			fout = new FileOutputStream(file);

			fout.write(bytes);

		} catch (Exception e) {
			newFilePath = "";
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					newFilePath = "";
				}
			}
		}
		return newFilePath;
	}
}
