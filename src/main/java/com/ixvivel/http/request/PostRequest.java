/*
 * Chooses the POST body from params when the call is built, not when params are set. With
 * spliceUrl the whole params set becomes the url's query and an empty form is posted. Otherwise
 * the bare url is used with a url-encoded form of the text params, or with a multipart form that
 * holds the text parts followed by one part per file. execute with a ResponseCallback runs
 * onBefore first; execute with a BitmapCallback only enqueues.
 */
package com.ixvivel.http.request;

import com.ixvivel.http.callback.BitmapCallback;
import com.ixvivel.http.callback.ResponseCallback;
import com.ixvivel.http.params.RequestParams;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST: a form, or multipart when a file param is present. With spliceUrl the text params go
 * into the query instead and the body is empty.
 */
public class PostRequest extends HttpRequest {

    private final boolean spliceUrl;

    public PostRequest(String url) {
        this(url, false);
    }

    public PostRequest(String url, boolean spliceUrl) {
        super(url);
        this.spliceUrl = spliceUrl;
    }

    public PostRequest params(RequestParams params) {
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The url with the params as a query, for logging and for the callbacks.
     */
    public String getTotalUrl() {
        return getUrl();
    }

    @Override
    protected Request.Builder builder() {
        if (spliceUrl) {
            // An empty FormBody is posted because okhttp requires a body for POST.
            return new Request.Builder().url(getTotalUrl()).post(new FormBody.Builder().build());
        }
        RequestBody body;
        // Any file param switches the whole body to multipart, so the text params are sent as
        // parts too.
        if (params.fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParams.entrySet()) {
                // Null values are sent as empty strings.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.urlParams.entrySet()) {
                // Null values are sent as empty strings here as well.
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (Map.Entry<String, File> file : params.fileParams.entrySet()) {
                // Each file is sent under its map key with its own file name and typed
                // application/octet-stream whatever its content. okhttp reads the file when it
                // writes the body.
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            body = multipart.build();
        }
        // The bare url is used because the params travel in the body.
        return new Request.Builder().url(url).post(body);
    }

    public void execute(ResponseCallback callback) {
        callback.onBefore(this);
        enqueue(callback);
    }

    public void execute(BitmapCallback callback) {
        // No onBefore runs here, because BitmapCallback has no such hook.
        enqueue(callback);
    }
}
