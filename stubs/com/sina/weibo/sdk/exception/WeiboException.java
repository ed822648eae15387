package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Sina Weibo SDK's error; for a refused request the message is the server's JSON
 * error body ({"error", "error_code", "request"}).
 */
public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
