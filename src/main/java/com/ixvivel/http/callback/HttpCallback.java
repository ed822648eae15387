/*
 * Implemented by the callers of requests sent with a ResponseCallback. requestCode lets one
 * implementation tell several requests in flight apart.
 */
package com.ixvivel.http.callback;

import com.ixvivel.http.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request reports, keyed by the request code the caller passed. On the main thread, in
 * this order: onBefore, then onSuccess (a 2xx reply's body) or handleNetErr (no reply, or a reply
 * that is not 2xx), then onAfter. Nothing is reported while disableListener() answers true.
 */
public interface HttpCallback {

    /**
     * Checked when each delivery runs, so answering true once a screen is gone drops replies that
     * are still in flight.
     */
    boolean disableListener();

    void onBefore(HttpRequest request, int requestCode);

    /**
     * isCache is true when body is the stored copy from an earlier request, delivered right after
     * onBefore.
     */
    void onSuccess(String body, String url, boolean isCache, int requestCode);

    void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode);

    void onAfter(String url, Call call, Response response, Exception e, int requestCode);

    void upProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode);

    void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode);
}
