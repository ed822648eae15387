package com.ixvivel.libs.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;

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
import java.util.Date;
import java.util.Locale;

public final class FileUtils2 {

	/**
	 * Copies the stream into the file at out in 1 KB chunks, then closes both streams, including
	 * the caller's inputStream. On an IOException the error is only printed and the File, possibly
	 * partial, is still returned.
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
			// Closing here means callers must not reuse inputStream after this call.
			closeIO(inputStream, fileOutputStream);
		}
		return file;
	}

	public static byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 JPEG. Any alpha channel is lost, because JPEG has none.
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
		// A null array or no arguments does nothing. Null entries are skipped, and one failed
		// close does not stop the rest.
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
		// Only a File object is built; nothing is created on disk. Names have second precision, so
		// two calls within the same second return the same path.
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
		// Lines are joined with no separator, so line breaks are dropped. On any failure this
		// returns whatever was read so far, possibly an empty string. The reader uses the platform
		// default charset.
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

	public static byte[] getBytes(String filePath) {
		// Stays null when the file cannot be opened or read.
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
		// Writes bfile to filePath/fileName and creates missing directories first. Any exception,
		// including one from a null argument, is only printed, so callers get no sign of failure.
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
		// An empty filePath makes the four-argument overload use the default dated folder.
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
		// The path is assigned before the write, so every failure path resets it to "" to keep the
		// documented contract.
		String newFilePath = "";
		FileOutputStream fout = null;
		File file = null;
		String formater = "yyyyMMdd";
		SimpleDateFormat sdf = new SimpleDateFormat(formater, Locale.CHINA);
		String date = sdf.format(new Date());
		try {
			// A null or blank path falls back to a per-day folder, named in yyyyMMdd form, under
			// JiaXT on external storage.
			if (filePath == null || filePath.trim().length() == 0) {
				filePath = new StringBuilder(Environment.getExternalStorageDirectory().toString()).append("/JiaXT/")
						.append(date).append("/").toString();
			}
			File fPath = new File(filePath);
			if (!fPath.exists()) {
				// The mkdirs result is ignored; if the directory is missing, the FileOutputStream
				// below throws and the method returns "".
				fPath.mkdirs();
			}

			// String.valueOf turns a null fileName into a file literally named "null".
			newFilePath = new File(filePath, new StringBuilder(String.valueOf(fileName)).append("").toString()).getPath();

			file = new File(filePath, new StringBuilder(String.valueOf(fileName)).append("").toString());

			fout = new FileOutputStream(file);

			fout.write(bytes);

		} catch (Exception e) {
			newFilePath = "";
		} finally {
			if (fout != null) {
				try {
					// A failed close also counts as failure, because the bytes may not have
					// reached the file.
					fout.close();
				} catch (IOException e) {
					newFilePath = "";
				}
			}
		}
		return newFilePath;
	}
}
