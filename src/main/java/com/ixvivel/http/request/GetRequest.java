/*
 * A fluent wrapper over HttpRequest's default GET. execute first announces the request through
 * callback.onBefore, which may deliver a cached body, and then enqueues it.
 */
package com.ixvivel.http.request;

import com.ixvivel.http.callback.ResponseCallback;
import com.ixvivel.http.params.RequestParams;

/**
 * A GET whose params go into the query.
 */
public class GetRequest extends HttpRequest {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest params(RequestParams params) {
        // A null argument keeps the current params instead of clearing them.
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(ResponseCallback callback) {
        // onBefore is posted before the call is enqueued, so on the main thread it runs ahead of
        // any reply.
        callback.onBefore(this);
        enqueue(callback);
    }
}
