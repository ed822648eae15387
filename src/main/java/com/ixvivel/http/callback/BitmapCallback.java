/*
 * An okhttp Callback that turns an image reply into a Bitmap and passes the outcome to subclass
 * hooks. Both okhttp entry points run off the main thread and lead into deliver. deliver posts one
 * Runnable to HttpClient's delivery handler, so exactly one of onResponse or onError runs, and
 * onAfter always follows it.
 */
package com.ixvivel.http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvivel.http.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Decodes an image reply. On the main thread: onResponse with the bitmap, or onError when there
 * is no reply, it is not 2xx or it is no image; then onAfter.
 */
public abstract class BitmapCallback implements Callback {

    public BitmapCallback() {
    }

    public abstract void onResponse(Bitmap bitmap);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(Bitmap bitmap, Call call, Response response, Exception e) {
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        deliver(null, call, null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Bitmap bitmap = null;
        Exception error = null;
        try {
            // A non-2xx reply is not read, so bitmap stays null and error stays null.
            if (response.isSuccessful()) {
                byte[] bytes = response.body().bytes();
                // decodeByteArray returns null for bytes that are not an image, which leads to
                // onError with no exception.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (IOException e) {
            error = e;
        } finally {
            // Closed in finally so the connection is released even when reading fails.
            response.close();
        }
        deliver(bitmap, call, response, error);
    }

    private void deliver(final Bitmap bitmap, final Call call, final Response response, final Exception e) {
        HttpClient.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // A null bitmap covers every failure: no reply, a non-2xx status, a read error or
                // bytes that cannot be decoded.
                if (bitmap != null) {
                    onResponse(bitmap);
                } else {
                    onError(call, response, e);
                }
                onAfter(bitmap, call, response, e);
            }
        });
    }
}
