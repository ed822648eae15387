/*
 * Holds what every request type shares and turns it into an okhttp call. Subclasses may override
 * builder() and call enqueue from their execute methods. enqueue then adds HttpClient's common
 * headers and the tag before sending.
 */
package com.ixvivel.http.request;

import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.HeaderParams;
import com.ixvivel.http.params.RequestParams;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * One request: url, params and an optional tag that HttpClient.cancelTag finds. It is a GET with
 * the params in the query unless a subclass builds it otherwise; execute enqueues it on
 * HttpClient's client.
 */
public abstract class HttpRequest {

    protected final String url;
    /**
     * Starts empty, so a request that never sets params sends none. The subclasses' params methods
     * replace it only with a non-null set.
     */
    protected RequestParams params = new RequestParams();
    protected Object tag;

    protected HttpRequest(String url) {
        this.url = url;
    }

    protected Request.Builder builder() {
        return new Request.Builder().url(getUrl()).get();
    }

    public String getUrl() {
        // Recomputed from url and params on every call, so it reflects params changed after
        // construction.
        return HttpClient.getUrlWithQueryString(url, params);
    }

    protected final void enqueue(Callback callback) {
        Request.Builder builder = builder();
        HeaderParams headers = HttpClient.getInstance().getCommonHeader();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                // okhttp's header() replaces any header of the same name that builder() already
                // set.
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (tag != null) {
            // A tag is set only when one was given.
            builder.tag(tag);
        }
        // enqueue returns at once; the callback later runs on okhttp's dispatcher thread.
        HttpClient.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(callback);
    }
}
