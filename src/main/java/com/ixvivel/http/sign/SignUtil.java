/*
 * Turns a request's text parameters into a repeatable signature. sortedQuery flattens the
 * parameters, one of the two public methods wraps that text with the key and secret, and md5
 * hashes the result. The class keeps no state, so calls may come in any order.
 */
package com.ixvivel.http.sign;

import com.ixvivel.http.params.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures: the lower-case hex MD5 of the text params sorted by name as
 * "name=value&..." ("sign" and "fkey" left out), wrapped in the app key and secret.
 * getSignature: key + "&" + sorted + "&" + secret. getSignature2: sorted + "&key=" + key +
 * "&secret=" + secret. The server checks the same way.
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String getSignature(String key, String secret, RequestParams params) {
        return md5(key + "&" + sortedQuery(params) + "&" + secret);
    }

    public static String getSignature2(String key, String secret, RequestParams params) {
        return md5(sortedQuery(params) + "&key=" + key + "&secret=" + secret);
    }

    private static String sortedQuery(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys in natural String order, where upper case sorts
        // before lower case, so the order in which parameters were added never changes the
        // signature. For example, {b=2, a=1, sign=x} gives "a=1&b=2". Values are appended raw,
        // without URL encoding.
        for (Map.Entry<String, String> entry : new TreeMap<>(params.urlParams).entrySet()) {
            if ("sign".equals(entry.getKey()) || "fkey".equals(entry.getKey())) {
                continue;
            }
            // The separator goes only between pairs, so empty params give "" and getSignature then
            // hashes "key&&secret".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask makes the byte non-negative, so %02x always prints exactly two digits:
                // byte -1 gives "ff" and byte 10 gives "0a". The result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so this is rethrown unchecked
            // instead of being handled.
            throw new IllegalStateException(e);
        }
    }
}
