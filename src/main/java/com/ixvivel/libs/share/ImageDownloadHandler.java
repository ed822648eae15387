/*
 * Handles one step of a sequential multi-image download. Each success records its local path on
 * the shared util, asks the media scanner to index the file and reports progress. It then hands
 * the next index to util.downloadImages, so the chain advances only on success; an error reports
 * onError and stops it.
 */
package com.ixvivel.libs.share;

import android.content.Intent;
import android.net.Uri;

import okhttp3.Response;
import okhttp3.Call;

import com.ixvivel.http.callback.FileCallback;
import com.ixvivel.libs.share.ShareImageUtil.ImageListCallback;

import java.io.File;
import java.util.List;

final class ImageDownloadHandler extends FileCallback {
    private final List urls;
    private final String localPath;
    final ShareImageUtil util;
    private final int index;
    private final ImageListCallback callback;

    ImageDownloadHandler(ShareImageUtil util, String dir, String fileName,
            String url, String localPath, ImageListCallback callback,
            List urls, int page) {
        super(dir, fileName, url);
        this.util = util;
        this.localPath = localPath;
        this.callback = callback;
        this.urls = urls;
        this.index = page;
    }

    public final void onError(Call call, Response response, Exception e,
            String tag) {
        if (callback != null) {
            callback.onError();
        }
    }

    public final void onResponse(File tempFile, String tag) {
        util.localPaths.add(localPath);
        util.context
                .sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + localPath)));

        if (callback != null) {
            callback.onDownload(util.localPaths.size());
        }
        // With three URLs, the third recorded path makes the count 3 and finish fires.
        // downloadImages is still called afterwards, with index 3.
        if (util.localPaths.size() == urls.size() && callback != null) {
            callback.finish(util.localPaths);
        }
        util.downloadImages(urls, callback, index + 1);
    }

}
