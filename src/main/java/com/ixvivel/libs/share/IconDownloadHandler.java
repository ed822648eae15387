/*
 * Finishes a web icon download. It passes the bitmap decoded from util.filePath through
 * util.compressBitmap, writes the result as PNG into the File handed to onResponse, and then
 * reports either that file's path or an error.
 */
package com.ixvivel.libs.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.Call;

import com.ixvivel.http.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Completes downloadWebIcon. When the response arrives, it reads the callback and filePath from
 * the shared ShareImageUtil instance.
 */
final class IconDownloadHandler extends FileCallback {
    final ShareImageUtil util;

    IconDownloadHandler(ShareImageUtil util, String dir, String fileName,
            String url) {
        super(dir, fileName, url);
        this.util = util;
    }

    public final void onError(Call call, Response response, Exception e,
            String tag) {
        // The caller receives no detail about the failure; only error() is signalled.
        util.callback.error();
    }

    public final void onResponse(File tempfile, String tag) {
        try {
            Bitmap bmpSaveIcon = BitmapFactory.decodeFile(util.filePath);
            Bitmap bmpCompresed = util.compressBitmap(bmpSaveIcon);
            FileOutputStream out = new FileOutputStream(tempfile);

            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmpCompresed.compress(Bitmap.CompressFormat.PNG, 100, out);// 压缩bitmap输出流，保存
            out.flush();
            out.close();

            util.callback.finish(tempfile.getPath());// callback返回保存的文件路径
        } catch (Exception e) {
            // Any failure while decoding, compressing or writing reports error() instead of
            // finish().
            e.printStackTrace();
            util.callback.error();
        }
    }
}
