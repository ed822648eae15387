package com.ixvivel.http.request;

import com.ixvivel.http.HttpClient;
import com.ixvivel.http.callback.DownloadListener2;
import com.ixvivel.http.params.RequestParams;

import okhttp3.Request;

/**
 * A GET whose reply DownloadListener2 writes to its file.
 */
public class DownloadRequest extends HttpRequest {

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest params(RequestParams params) {
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    public DownloadRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String getUrl() {
        return HttpClient.getUrlWithQueryString(url, params);
    }

    @Override
    protected Request.Builder builder() {
        return new Request.Builder().url(getUrl()).get();
    }

    public void execute(DownloadListener2 listener) {
        enqueue(listener);
    }
}
