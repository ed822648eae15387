/*
 * Each instance serves one request: GetRequest and PostRequest call onBefore, and then okhttp
 * calls onFailure or onResponse on its own thread. The static cache is shared by all instances and
 * keyed by the full url string, so every access to it synchronizes on the map.
 */
package com.ixvivel.http.callback;

import com.ixvivel.http.HttpClient;
import com.ixvivel.http.request.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Bridges okhttp to an HttpCallback: reads the body off the main thread, then delivers through
 * HttpClient's delivery handler. With useCache the last body for the same url is handed over
 * first, marked as cached. A request with no callback is sent and its reply dropped.
 */
public class ResponseCallback implements Callback {

    /**
     * Holds only the last successful body per url for the life of the process; this class never
     * removes entries.
     */
    private static final Map<String, String> cache = new HashMap<>();

    private final int requestCode;
    private final String url;
    private final boolean useCache;
    private final HttpCallback callback;

    public ResponseCallback(int requestCode, String url, boolean useCache, HttpCallback callback) {
        this.requestCode = requestCode;
        this.url = url;
        this.useCache = useCache;
        this.callback = callback;
    }

    public void onBefore(final HttpRequest request) {
        final String cached;
        synchronized (cache) {
            // Read under the lock before posting, so the Runnable works on a snapshot of the cache
            // entry.
            cached = useCache ? cache.get(url) : null;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, requestCode);
                if (cached != null) {
                    // With a cache hit, onSuccess runs twice: first with the cached body and
                    // isCache true, then later with the fresh body.
                    callback.onSuccess(cached, url, true, requestCode);
                }
            }
        });
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // No Response exists on failure, so both callbacks receive null for it.
                callback.handleNetErr(call, null, e, url, false, requestCode);
                callback.onAfter(url, call, null, e, requestCode);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        String text = null;
        Exception error = null;
        try {
            // string() reads the whole body into memory on okhttp's background thread.
            text = response.body().string();
        } catch (IOException e) {
            error = e;
        } finally {
            // Closed before delivery. Callbacks still receive the Response for its status and
            // headers, but its body can no longer be read.
            response.close();
        }
        final String body = text;
        final Exception e = error;
        // A 2xx reply whose body could not be read still counts as an error, and the exception is
        // passed on.
        final boolean ok = response.isSuccessful() && e == null;
        // Only fresh successful bodies replace the cached entry; errors leave the last good copy
        // in place.
        if (ok && useCache) {
            synchronized (cache) {
                cache.put(url, body);
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(body, url, false, requestCode);
                } else {
                    callback.handleNetErr(call, response, e, url, false, requestCode);
                }
                callback.onAfter(url, call, response, e, requestCode);
            }
        });
    }

    public void upProgress(final long current, final long total, final float progress, final long speed) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.upProgress(current, total, progress, speed, requestCode);
            }
        });
    }

    private void deliver(final Runnable runnable) {
        HttpClient.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // A null callback turns every delivery into a no-op. disableListener is asked on
                // the main thread when the Runnable runs, not when it is posted.
                if (callback != null && !callback.disableListener()) {
                    runnable.run();
                }
            }
        });
    }
}
