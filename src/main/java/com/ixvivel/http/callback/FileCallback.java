/*
 * An okhttp Callback that streams a download to disk and reports through HttpClient's delivery
 * handler. onResponse runs on okhttp's thread. A non-2xx reply is closed and reported at once.
 * Otherwise the body is copied to dir/fileName in 8 KB chunks, a progress update is posted after
 * each chunk, and then onResponse(file, url) is posted. Every report carries the url given to the
 * constructor, not the request's url.
 */
package com.ixvivel.http.callback;

import com.ixvivel.http.HttpClient;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Writes a download into dir/fileName (the folders are made), then reports on the main thread:
 * onResponse with the file, or onError; progress goes to downloadProgress on the way.
 */
public abstract class FileCallback implements Callback {

    private final String dir;
    private final String fileName;
    private final String url;

    public FileCallback(String dir, String fileName, String url) {
        this.dir = dir;
        this.fileName = fileName;
        this.url = url;
    }

    public abstract void onResponse(File file, String url);

    public abstract void onError(Call call, Response response, Exception e, String url);

    public void downloadProgress(long currentSize, long totalSize, float progress) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverError(call, null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            response.close();
            deliverError(call, response, null);
            return;
        }
        File folder = new File(dir);
        // The result of mkdirs is ignored. If the folder cannot be made, opening the output stream
        // fails and ends in the IOException path.
        folder.mkdirs();
        final File file = new File(folder, fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            // contentLength is -1 when the length is unknown, and progress then reports 0.
            long total = response.body().contentLength();
            long current = 0;
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // The running total is copied into a final local so that each posted update shows
                // the count at the moment it was posted, not a later count.
                final long done = current;
                HttpClient.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 4096 of 16384 bytes gives a progress of 0.25.
                        downloadProgress(done, total, total > 0 ? done * 1f / total : 0);
                    }
                });
            }
            out.flush();
        } catch (IOException e) {
            // Deletes the partly written file so a failed download leaves no truncated file
            // behind.
            file.delete();
            deliverError(call, response, e);
            // Returning skips the success post, while the finally block still closes both streams
            // and the reply.
            return;
        } finally {
            close(in);
            close(out);
            response.close();
        }
        // Posted after all the progress updates, so on the handler onResponse runs after the last
        // progress callback.
        HttpClient.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                onResponse(file, url);
            }
        });
    }

    private void deliverError(final Call call, final Response response, final Exception e) {
        HttpClient.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                onError(call, response, e, url);
            }
        });
    }

    /**
     * Close errors are swallowed so that one failing close neither stops the others nor replaces
     * the real outcome.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
