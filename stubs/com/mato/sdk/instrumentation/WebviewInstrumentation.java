package com.mato.sdk.instrumentation;

import android.webkit.WebView;

/**
 * Stand-in for the APM SDK's WebView instrumentation: hands the load on to the WebView.
 */
public final class WebviewInstrumentation {

	private WebviewInstrumentation() {
	}

	public static void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
