/*
 * Reads a server error body from JSON into three strings and formats them as one line for display.
 */
package com.ixvivel.libs.share.sina.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求失败时服务器返回的错误信息。
 */
public final class ErrorResponse {
	
    public String error;
    public String errorCode;
    public String request;
    
    public static ErrorResponse parse(String jsonString) {
    	ErrorResponse account = null;
        // Null or empty input gives null. Text that is not JSON still gives an object, with every
        // field left null, so toString prints "null" for each field.
        if (!TextUtils.isEmpty(jsonString)) {
        	account = new ErrorResponse();
            try {
                JSONObject parser = new JSONObject(jsonString);
                // optString gives an empty string for a missing key.
                account.error = parser.optString("error");
                account.errorCode = parser.optString("error_code");
                account.request = parser.optString("request");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return account;
    }

    @Override
    public final String toString() {
        return "error: " + error + ", error_code: " + errorCode + ", request: " + request;
    }
    
}
