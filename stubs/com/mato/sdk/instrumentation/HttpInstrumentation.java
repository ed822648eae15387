package com.mato.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the APM SDK's HTTP instrumentation: hands on to URL.openConnection().
 */
public final class HttpInstrumentation {

	private HttpInstrumentation() {
	}

	public static URLConnection openConnection(URL url) throws IOException {
		return url.openConnection();
	}
}
