/*
 * Gets images for sharing into the cache directory from ShareConfig. It fetches a single icon, or
 * the app icon when no URL is given, and reports it through SingleImageCallback. It fetches a list
 * of images and reports them through ImageListCallback. A cached file that still decodes is used
 * without a network call; any other file is fetched by HttpClient with a handler that receives
 * this instance and carries the work on. Both public entry points first assign context and
 * cacheDir, because the other methods read them from the fields.
 */
package com.ixvivel.libs.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton. context, cacheDir, callback, filePath and localPaths are shared state that each call
 * overwrites and that the download handlers read back later.
 */
public class ShareImageUtil {
    /**
     * Set by both public entry points; compressBitmap needs it for the icon fallback, so that
     * method must not run before one of them.
     */
    Context context;
    /**
     * File names are appended to cacheDir directly, with no separator added.
     */
    private String url, cacheDir;
    /**
     * Local path of the icon for the latest downloadWebIcon call.
     */
    String filePath;
    private static ShareImageUtil instance;
    /**
     * Only downloadWebIcon sets this, so it belongs to the latest single-icon request.
     */
    SingleImageCallback callback;
    /**
     * Holds the current batch in list order, and finish receives this list itself, not a copy.
     */
    ArrayList<String> localPaths = new ArrayList<String>();

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ShareImageUtil() {
    }

    /**
     * Scales a bitmap so that its JPEG at quality 85 is at most 32 KB. A null input is replaced by
     * the configured app icon, which is returned without scaling.
     */
    Bitmap compressBitmap(Bitmap oriBitmap) {
        Bitmap bitmapResult;
        // Only this fallback branch reads context.
        if (oriBitmap == null) {
            bitmapResult = BitmapFactory.decodeResource(context.getResources(),
                    ShareConfig.getInstance(context).getAppIcon());
        } else {
            // 压缩bitmap
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Every pass encodes at quality 85, so the 32 KB check measures the same encoding each
            // time.
            oriBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] bt = baos.toByteArray();

            // JPEG size grows roughly with pixel area, so each side is scaled by sqrt(target /
            // actual). For example, 128 KB gives sqrt(0.25) = 0.5. Input already under 32 KB gives
            // t > 1 and is enlarged.
            float t = (float) Math.sqrt(32 * 1024f / bt.length);
            Matrix mt = new Matrix();
            mt.setScale(t, t);
            bitmapResult = Bitmap.createBitmap(oriBitmap, 0, 0,
                    oriBitmap.getWidth(), oriBitmap.getHeight(), mt, true);
            baos.reset();
            bitmapResult.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            // Each further pass shrinks both sides by 10% until the JPEG fits.
            while (baos.toByteArray().length > 32 * 1024) {
                // setScale replaces the earlier factor instead of multiplying it, so each pass
                // scales the latest bitmap by 0.9. For example, 1000 px becomes 900, then 810.
                mt.setScale(0.9f, 0.9f);
                bitmapResult = Bitmap.createBitmap(bitmapResult, 0, 0,
                        bitmapResult.getWidth(), bitmapResult.getHeight(), mt,
                        true);
                baos.reset();
                bitmapResult.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            }
        }
        return bitmapResult;
    }

    // Walks the list from index; stops at the first uncached image, whose download handler resumes the walk
    final void downloadImages(final List<String> urls,
            final ImageListCallback callback, final int index) {
        for (int i = index; i < urls.size(); i++) {
            // The cache name is the URL's base name, and the handler gets the same name and
            // localPath.
            String localPath = cacheDir + baseName(urls.get(i));
            if (!isValidImage(localPath)) {
                // The handler receives this instance, the list, the callback and i. The return
                // leaves the rest of the list to it, so each call starts at most one download. For
                // example, with [a, b, c] and only a and b cached, onDownload reports 1 and 2,
                // then c is requested.
                HttpClient.download(urls.get(i), null,
                        new ImageDownloadHandler(this, cacheDir,
                                baseName(urls.get(i)), urls.get(i), localPath, callback, urls, i), "SystemShareTools");
                return;
            }
            // A cached file counts as done at once, so progress and finish for it are reported
            // synchronously inside this loop.
            localPaths.add(localPath);
            if (callback != null)
                callback.onDownload(localPaths.size());
            // finish fires when the count equals the list size. The count comes from localPaths,
            // which every batch shares.
            if (localPaths.size() == urls.size() && callback != null) {
                callback.finish(localPaths);
            }
        }
    }

    /**
     * Decodes only the image bounds. An undecodable file is deleted so the next attempt downloads
     * it again, and any exception counts as invalid.
     */
    private static boolean isValidImage(String path) {
        try {
            File file = new File(path);
            if (!file.exists())
                return false;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // BitmapFactory sets outWidth and outHeight to -1 when it cannot read the bounds.
            if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1) {
                file.delete();
                Logger.e("图片损坏");
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The "icon" prefix keeps icon files apart from batch images with the same base name in the
     * same cache directory.
     */
    private static String iconFileName(String url) {
        return "icon" + url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Returns the text after the last '/'. For example, ".../a/b.jpg" gives "b.jpg", so two URLs
     * ending in the same name share one cache file.
     */
    private static String baseName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /*
     * 分享图片Util类的静态实例
     */
    public static ShareImageUtil getInstance() {
        // The first test skips the lock once the instance exists, and the second test inside the
        // lock keeps two threads from both creating one.
        if (instance == null) {
            synchronized (ShareImageUtil.class) {
                if (instance == null) {
                    instance = new ShareImageUtil();
                }
            }
        }
        return instance;
    }

    /*
     * 批量下载图片
     */
    public void downloadImage(final Context context, final List<String> urls,
            final ImageListCallback callback) {
        // These fields are set first because downloadImages and compressBitmap read them.
        this.context = context;
        this.cacheDir = ShareConfig.getInstance(context).getShareCachePath();
        // The previous batch's results are discarded, because localPaths is shared by all batches.
        localPaths.clear();

        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // An empty list is reported through onError, not as an empty finish.
        if (urls.size() <= 0) {
            ToastUtil.showToastLong(context, "图片下载失败");// 错误处理
            if (callback != null) {
                callback.onError();
            }
        } else {
            // The walk starts at index 0. For a fully cached list, every onDownload and finish has
            // run before this returns.
            downloadImages(urls, callback, 0);
        }
    }

    /**
     * Resolves one icon to a local file and reports it through callback. An empty or null URL
     * writes the app icon as PNG. A URL uses the cached file when it is valid and otherwise starts
     * a download.
     */
    public void downloadWebIcon(final Context context, final String url,
            final SingleImageCallback callback) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.cacheDir = ShareConfig.getInstance(context).getShareCachePath();
        if (TextUtils.isEmpty(this.url)) {
            // With no URL, the app icon is compressed and written as "icon<appName>.png" in the
            // cache directory.
            filePath = cacheDir + "icon"
                    + ShareConfig.getInstance(this.context).getAppName()
                    + ".png";
            Bitmap bmpAppIcon = BitmapFactory.decodeResource(
                    this.context.getResources(), ShareConfig
                            .getInstance(this.context).getAppIcon());

            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(filePath);
            // If createNewFile fails the call ends with error; an existing file is overwritten by
            // the stream below.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    this.callback.error();
                    return;
                }
            }

            try {
                // A decoded icon is scaled toward 32 KB measured as JPEG. If decodeResource gave
                // null, compressBitmap decodes the same resource again and returns it unscaled.
                Bitmap bmpCompresed = compressBitmap(bmpAppIcon);
                FileOutputStream out = new FileOutputStream(file);

                // PNG at 100 is lossless, so the 32 KB bound that compressBitmap measures as JPEG
                // does not apply to this file's size.
                bmpCompresed.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                // finish runs only after the stream is closed, so the file is complete when the
                // callback reads it.
                this.callback.finish(this.filePath);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while compressing or writing, including a null bitmap, reports
                // error.
                this.callback.error();
            }
        } else {
            filePath = cacheDir + iconFileName(this.url);

            // A valid cached icon is returned without any network call.
            if (isValidImage(filePath)) {
                this.callback.finish(filePath);
            } else {
                // No callback is passed to the handler, only this instance, so the callback and
                // filePath it can reach are the fields set above.
                HttpClient
                        .download(this.url, null,
                                new IconDownloadHandler(this, cacheDir,
                                        iconFileName(this.url), this.url));
            }
        }

    }

    /**
     * Result of downloadWebIcon: finish gets the local icon path, and error any failure.
     */
    public interface SingleImageCallback {
        void error();

        void finish(String path);
    }

    /**
     * Progress of downloadImage: onDownload gets the count done so far, and finish gets the full
     * path list. Here onError is called only for an empty URL list.
     */
    public interface ImageListCallback {
        void finish(ArrayList<String> pathArray);

        void onDownload(int currentNum);

        void onError();
    }
}
