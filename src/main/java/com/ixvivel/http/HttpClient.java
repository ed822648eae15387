package com.ixvivel.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okio.Buffer;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.http.callback.FileCallback;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.callback.ResponseCallback;
import com.ixvivel.http.cookie.InMemoryCookieJar;
import com.ixvivel.http.sign.SignUtil;
import com.ixvivel.http.params.HeaderParams;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.DownloadRequest;
import com.ixvivel.http.request.GetRequest;
import com.ixvivel.http.request.PostRequest;
import com.ixvivel.libs.codec.DataEncoder;
import com.ixvivel.libs.device.Logger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * http请求客户端
 */
public class HttpClient {

    /**
     * Single shared instance. commonParams, appKey and appSecret are static, so the static request
     * helpers read them without an instance.
     */
    private static volatile HttpClient instance;
    private OkHttpClient.Builder okHttpBuilder;
    private HostnameVerifier hostnameVerifier;
    private static RequestParams commonParams;
    private HeaderParams commonHeaders;
    private Handler delivery;
    private static String appKey;
    private static String appSecret;

    private HttpClient() {
        okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.cookieJar(new InMemoryCookieJar());
        // Callbacks posted through this handler run on the main thread.
        delivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Modifies params in place. A new object is created only for null input, and only the return
     * value carries it.
     */
    public static RequestParams customSignRequestParams(RequestParams params,
                                                        int fkeymode) {
        if (params == null)
            params = new RequestParams();
        // 添加公共参数
        if (commonParams != null) {
            // Common params are merged before signing so that the signature covers them.
            params.put(commonParams);
        }
        // Mode 1 signs with getSignature and sets no fkey. Modes 2 to 5 use getSignature2 and add
        // fkey after the signature is computed. Any other mode adds common params only and sets no
        // sign.
        if (fkeymode == 1) {
            params.put("sign",
                    SignUtil.getSignature(appKey, appSecret,
                            params));

        } else if (fkeymode == 2) {
            params.put("sign",
                    SignUtil.getSignature2(appKey, appSecret, params));
            params.put("fkey", "ybz");
        } else if (fkeymode == 3) {
            params.put("sign",
                    SignUtil.getSignature2(appKey, appSecret, params));
            params.put("fkey", "xht");
        } else if (fkeymode == 4) {
            params.put("sign",
                    SignUtil.getSignature2(appKey, appSecret, params));
            params.put("fkey", "mlxc");
        } else if (fkeymode == 5) {
            // This mode signs with fixed key and secret values, not the configured appKey and
            // appSecret.
            params.put("sign", SignUtil.getSignature2("YOUR_APP_KEY", "YOUR_APP_SECRET", params));
            params.put("fkey", "kswys");
        }
        return params;
    }

    public static RequestParams customSignRequestParamsMLXC(RequestParams params) {
        // rstr and retype are set before signing so they are part of the signed set. rstr gives
        // each call a new value, e.g. "1700000000000". params must not be null.
        params.put("rstr", "" + System.currentTimeMillis());
        params.put("retype", "2");
        customSignRequestParams(params, 4);
        return params;
    }

    public static RequestParams customSignRequestParamsXHT(RequestParams params) {
        params.put("rstr", "" + System.currentTimeMillis());
        params.put("retype", "2");
        customSignRequestParams(params, 3);
        return params;
    }

    public static RequestParams customSignRequestParamsYBZ(RequestParams params) {
        params.put("rstr", "" + System.currentTimeMillis());
        params.put("retype", "2");
        customSignRequestParams(params, 2);
        return params;
    }

    /**
     * Downloads add no common params and no signature.
     */
    public static void download(String url, RequestParams params, FileCallback listener) {
        DownloadRequest request = new DownloadRequest(url);
        request.params(params).execute(listener);
        Logger.debug("http", request.getUrl());
    }

    public static void download(String url, RequestParams params, FileCallback listener, Object tag) {
        DownloadRequest request = new DownloadRequest(url).tag(tag);
        request.params(params).execute(listener);
        Logger.debug("http", request.getUrl());
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * get请求，默认添加公共参数，默认使用appkey签名
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     */
    public static void get(String url, RequestParams params, int requestCode, HttpCallback callback) {
        // Signing happens before the request is built, so the URL handed to the callback already
        // carries sign.
        params = customSignRequestParams(params, 1);
        GetRequest request = get(url).params(params);
        request.execute(new ResponseCallback(requestCode, request.getUrl(), false, callback));
    }

    /**
     * get请求，默认添加公共参数，默认使用appkey签名
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     * @param tag         自定义标签，用于取消请求
     */
    public static void get(String url, RequestParams params, int requestCode, HttpCallback callback, Object tag) {
        params = customSignRequestParams(params, 1);
        GetRequest request = get(url).params(params);
        request.tag(tag).execute(new ResponseCallback(requestCode, request.getUrl(), false, callback));
    }

    /**
     * get请求，默认添加公共参数，默认使用appkey签名，使用缓存
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     */
    public static void getCache(String url, RequestParams params, int requestCode, HttpCallback callback) {
        params = customSignRequestParams(params, 1);
        GetRequest request = get(url).params(params);
        request.execute(new ResponseCallback(requestCode, request.getUrl(), true, callback));
    }

    /**
     * get请求，默认添加公共参数，默认使用appkey签名，使用缓存
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     * @param tag         自定义标签，用于取消请求
     */
    public static void getCache(String url, RequestParams params, int requestCode, HttpCallback callback, Object tag) {
        params = customSignRequestParams(params, 1);
        GetRequest request = get(url).params(params).tag(tag);
        request.execute(new ResponseCallback(requestCode, request.getUrl(), true, callback));
    }

    /**
     * 自定义参数，不添加公共参数，也不签名
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     */
    public static void getCustomFixedParams(String url, RequestParams params, int requestCode, HttpCallback callback) {
        GetRequest request = get(url).params(params);
        request.execute(new ResponseCallback(requestCode, request.getUrl(), false, callback));
    }

    public static HttpClient getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // constructing an instance.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public static String getUrlWithQueryString(String url, RequestParams params) {
        if (params != null) {
            Map<String, String> urlParams = params.urlParams;
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                if (url.indexOf('&') > 0 || url.indexOf('?') > 0)
                    sb.append("&");
                else
                    sb.append("?");
                for (Map.Entry<String, String> urlParam : urlParams.entrySet()) {
                    String urlValue = URLEncoder.encode(urlParam.getValue(), "UTF-8");
                    sb.append(urlParam.getKey()).append("=").append(urlValue).append("&");
                }
                // Drops the trailing '&'. When there are no params it drops the lone separator,
                // which returns the original url.
                sb.deleteCharAt(sb.length() - 1);
                url = sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }


    /**
     * post请求，默认添加公共参数，默认使用appkey签名
     *
     * @param url
     * @param params
     * @param requestCode 请求码，用于在回调中识别是那个请求
     * @param callback    回调函数
     */
    public static void post(String url, RequestParams params, int requestCode, HttpCallback callback) {
        params = customSignRequestParams(params, 1);
        PostRequest request = post(url).params(params);
        request.execute(new ResponseCallback(requestCode, request.getTotalUrl(), false, callback));
    }

    /**
     * post请求，默认添加公共参数，默认使用appkey签名
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     * @param tag         自定义标签，用于取消请求
     */
    public static void post(String url, RequestParams params, int requestCode, HttpCallback callback, Object tag) {
        params = customSignRequestParams(params, 1);
        PostRequest request = post(url).params(params).tag(tag);
        request.execute(new ResponseCallback(requestCode, request.getTotalUrl(), false, callback));
    }

    /**
     * Adds no common params and no signature. All url params are sent as one JSON string under
     * "eds". If encoding throws, the plain JSON is sent. params must not be null.
     */
    public static void post100EarnCustomFixedParams(String url, RequestParams params, int requestCode, HttpCallback callback) {
        PostRequest request = post(url);
        String param = JSONObject.toJSONString(params.urlParams);
        try {
            param = DataEncoder.encode(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing comes after serialising, so "eds" is the only parameter left.
        params.clear();
        params.put("eds", param);
        request.params(params);
        request.execute(new ResponseCallback(requestCode, request.getTotalUrl(), false, callback));
    }

    /**
     * post请求，默认添加公共参数，默认使用appkey签名，使用缓存
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     */
    public static void postCache(String url, RequestParams params, int requestCode, HttpCallback callback) {
        params = customSignRequestParams(params, 1);
        PostRequest request = post(url).params(params);
        request.execute(new ResponseCallback(requestCode, request.getTotalUrl(), true, callback));
    }

    /**
     * post请求，默认添加公共参数，默认使用appkey签名，使用缓存
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     * @param tag         自定义标签，用于取消请求
     */
    public static void postCache(String url, RequestParams params, int requestCode, HttpCallback callback, Object tag) {
        params = customSignRequestParams(params, 1);
        PostRequest request = post(url).params(params).tag(tag);
        request.execute(new ResponseCallback(requestCode, request.getTotalUrl(), true, callback));
    }

    /**
     * 自定义参数，不添加公共参数，也不签名
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     */
    public static void postCustomFixedParams(String url, RequestParams params, int requestCode, HttpCallback callback) {
        PostRequest request = post(url).params(params);
        request.execute(new ResponseCallback(requestCode, request.getTotalUrl(), false, callback));
    }

    /**
     * 自定义参数，不添加公共参数，也不签名
     *
     * @param url
     * @param params
     * @param requestCode
     * @param callback
     * @param tag         自定义标签，用于取消请求
     */
    public static void postCustomFixedParams(String url, RequestParams params, int requestCode, HttpCallback callback, Object tag) {
        PostRequest request = post(url).params(params).tag(tag);
        request.execute(new ResponseCallback(requestCode, request.getTotalUrl(), false, callback));
    }

    /**
     * 添加通用头
     *
     * @param params 请求头
     */
    public void addCommonHeader(HeaderParams params) {
        // Headers are kept per instance, while common params are static and shared.
        if (commonHeaders == null)
            commonHeaders = new HeaderParams();
        commonHeaders.put(params);
    }

    /**
     * 添加通用参数
     *
     * @param params 请求参数
     */
    public void addCommonParams(RequestParams params) {
        if (commonParams == null)
            commonParams = new RequestParams();
        commonParams.put(params);
    }

    /**
     * 通过tag取消请求
     * @param tag
     */
    public void cancelTag(Object tag) {
        // Cancels both queued and running calls whose tag equals the given one. tag must not be
        // null. Every built client shares the builder's Dispatcher, so calls from clients built
        // earlier are found here.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public HeaderParams getCommonHeader() {
        return commonHeaders;
    }

    public RequestParams getCommonParams() {
        return commonParams;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /**
     * 获取原始的okhttpclient
     */
    public OkHttpClient getOkHttpClient() {
        // The system verifier is installed only while no custom verifier has been set. Each call
        // builds a new OkHttpClient, so later setter calls affect only clients built afterwards.
        if (hostnameVerifier == null)
            okHttpBuilder.hostnameVerifier(new SystemHostnameVerifier());
        return okHttpBuilder.build();
    }

    public void setAppkeyandAppsecret(String appkey, String appsecret) {
        appKey = appkey;
        appSecret = appsecret;
    }

    /**
     * 支持https请求
     *
     * @param certificates 证书流
     */
    public HttpClient setCertificates(InputStream... certificates) {
        // No client keystore is passed, so no client certificate is presented. A later call
        // replaces this socket factory, so all certificates for one client belong in one call.
        okHttpBuilder.sslSocketFactory(SslSocketFactories.getSslSocketFactory(certificates, null, null));
        return this;
    }

    /**
     * 支持https请求
     *
     * @param certificates 证书字符串
     */
    public HttpClient setCertificates(String... certificates) {
        InputStream[] streams = new InputStream[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            // Each string is written as UTF-8 bytes, so certificate text such as PEM is expected.
            streams[i] = new Buffer().writeUtf8(certificates[i]).inputStream();
        }
        // One call, so every certificate is trusted by the same socket factory.
        return setCertificates(streams);
    }

    /**
     * 设置超时时间
     *
     * @param millis 单位毫秒
     */
    public HttpClient setConnectTimeout(int millis) {
        okHttpBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * 设置自定义域名校验
     *
     * @param verifier
     */
    public HttpClient setHostnameVerifier(HostnameVerifier verifier) {
        this.hostnameVerifier = verifier;
        // Storing the verifier keeps getOkHttpClient from replacing it with the system verifier.
        okHttpBuilder.hostnameVerifier(verifier);
        return this;
    }

    /**
     * 设置超时时间
     *
     * @param millis 单位毫秒
     */
    public HttpClient setReadTimeOut(int millis) {
        okHttpBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * 设置超时时间
     *
     * @param millis 单位毫秒
     */
    public HttpClient setWriteTimeOut(int millis) {
        okHttpBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    private final class SystemHostnameVerifier implements HostnameVerifier {
        private SystemHostnameVerifier() {
        }

        @Override
        public final boolean verify(String hostname, SSLSession session) {
            // Delegates to the platform default hostname check on every call.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
