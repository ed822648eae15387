/*
 * Uses HttpRequest's plain GET and passes okhttp's reply straight to a FileCallback; no onBefore
 * hook runs.
 */
package com.ixvivel.http.request;

import com.ixvivel.http.callback.FileCallback;
import com.ixvivel.http.params.RequestParams;

/**
 * A GET whose reply FileCallback writes to its file.
 */
public class DownloadRequest extends HttpRequest {

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest params(RequestParams params) {
        // A null argument keeps the current params instead of clearing them.
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    public DownloadRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(FileCallback listener) {
        enqueue(listener);
    }
}
