/*
 * Two insertion-ordered maps that request builders read directly through the public fields.
 */
package com.ixvivel.http.params;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put: text values in urlParams, files in
 * fileParams. A request with files is sent as multipart.
 */
public class RequestParams {

    public Map<String, String> urlParams = new LinkedHashMap<>();
    public Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Putting a key again replaces its value but keeps its original place in the order.
        urlParams.put(key, value);
    }

    public void put(String key, File file) {
        fileParams.put(key, file);
    }

    /**
     * Merges another set into both maps, and its values win on equal keys. A null argument is
     * ignored.
     */
    public void put(RequestParams params) {
        if (params != null) {
            urlParams.putAll(params.urlParams);
            fileParams.putAll(params.fileParams);
        }
    }

    public void clear() {
        urlParams.clear();
        fileParams.clear();
    }
}
