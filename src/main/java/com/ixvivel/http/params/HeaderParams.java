/*
 * A mutable map of header names to values that keeps insertion order.
 */
package com.ixvivel.http.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers, added to every request that HttpClient builds.
 */
public class HeaderParams {

    public Map<String, String> headersMap = new LinkedHashMap<>();

    public void put(HeaderParams headers) {
        if (headers != null) {
            // Copies another set in, where equal names take the other set's value; a null argument
            // is ignored.
            headersMap.putAll(headers.headersMap);
        }
    }
}
