/*
 * A single static encoder. The checked exception comes from naming the charset in getBytes and is
 * passed on to the caller.
 */
package com.ixvivel.libs.codec;

import android.util.Base64;

/**
 * The "eds" payload encoding of the encoded requests: the UTF-8 bytes of the JSON text in
 * Base64 (no line breaks). The server decodes it back.
 */
public final class DataEncoder {

    private DataEncoder() {
    }

    public static String encode(String text) throws Exception {
        // NO_WRAP keeps the output on one line; for example, "{}" encodes to "e30=".
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
