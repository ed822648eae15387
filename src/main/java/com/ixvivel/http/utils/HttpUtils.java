/*
 * Static forwarding to HttpClient, so code importing this class reaches the same signing and
 * posting methods; it adds no behaviour or state.
 */
package com.ixvivel.http.utils;

import com.ixvivel.http.HttpClient;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.params.RequestParams;

/**
 * The request helpers under a second name; each hands on to HttpClient.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static RequestParams customSignRequestParamsYBZ(RequestParams params) {
        return HttpClient.customSignRequestParamsYBZ(params);
    }

    public static void postCustomFixedParams(String url, RequestParams params, int requestCode, HttpCallback callback) {
        HttpClient.postCustomFixedParams(url, params, requestCode, callback);
    }
}
