/*
 * Starts a local HttpServer with three routes and calls HttpClient's static methods against it.
 * /echo records each request's content type and body, /file returns fixed bytes, and /slow blocks
 * until released. Recorder notes the order of callbacks, and await idles the main looper until an
 * expected event arrives. The tests cover the sign added to posts, multipart uploads, file
 * download, a refused connection and cancellation by tag.
 */
package com.ixvivel.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvivel.http.callback.FileCallback;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.http.sign.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/** HttpClient's static calls against a loopback server made here. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

	private HttpServer server;
	private String root;
	/**
	 * Written by handler threads and read by the test; the index is the order the /echo requests
	 * arrived in.
	 */
	private final List<String> contentTypes = new ArrayList<>();
	private final List<String> bodies = new ArrayList<>();
	/**
	 * slowEntered shows that the /slow call has reached the server, and slowRelease lets its
	 * handler return.
	 */
	private final CountDownLatch slowEntered = new CountDownLatch(1);
	private final CountDownLatch slowRelease = new CountDownLatch(1);
	private static final byte[] FILE = "the file's bytes".getBytes();

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A pooled executor lets /slow block without stalling other exchanges.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				synchronized (bodies) {
					contentTypes.add(exchange.getRequestHeaders().getFirst("Content-Type"));
					bodies.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
				}
				reply(exchange, "{\"code\":200}".getBytes());
			}
		});
		server.createContext("/file", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, FILE);
			}
		});
		server.createContext("/slow", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				slowEntered.countDown();
				try {
					slowRelease.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException ignored) {
				}
				reply(exchange, "{}".getBytes());
			}
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
		// The key and secret are set on the singleton; the sign check later recomputes the
		// signature with the same pair.
		HttpClient.getInstance().setAppkeyandAppsecret("YOUR_APP_KEY", "YOUR_APP_SECRET");
	}

	@After
	public void stopServer() {
		// The blocked /slow handler is released before stopping, so stop does not wait on it.
		slowRelease.countDown();
		server.stop(0);
	}

	@Test
	public void signedPostArrivesWithVerifiableSignAndFileGoesMultipart() throws Exception {
		RequestParams params = new RequestParams();
		params.put("uid", "7");
		params.put("nickname", "a b&c");
		Recorder recorder = new Recorder();
		// Request code 3 must come back in the callbacks.
		HttpClient.postCustomFixedParams(root + "/echo", HttpClient.customSignRequestParamsYBZ(params), 3, recorder);
		await(recorder, "after");
		assertEquals("[before, success 3, after]", recorder.events.toString());
		assertEquals("{\"code\":200}", recorder.body);

		RequestParams received = new RequestParams();
		// Splitting on "=" with limit 2 keeps any "=" inside a value. Decoding restores "a b&c",
		// whose space and "&" travelled encoded.
		for (String pair : bodies.get(0).split("&")) {
			String[] kv = pair.split("=", 2);
			received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals("7", received.urlParams.get("uid"));
		assertEquals("a b&c", received.urlParams.get("nickname"));
		assertEquals("ybz", received.urlParams.get("fkey"));
		assertEquals("2", received.urlParams.get("retype"));
		assertNotNull(received.urlParams.get("rstr"));
		// Recomputing the signature over every received field, including the sign field itself,
		// must reproduce the sign that was sent.
		assertEquals(SignUtil.getSignature2("YOUR_APP_KEY", "YOUR_APP_SECRET", received), received.urlParams.get("sign"));
		// A signed post with no params of its own still carries the sign.
		Recorder bare = new Recorder();
		HttpClient.post(root + "/echo", null, 5, bare);
		await(bare, "after");
		assertTrue(bodies.get(1), bodies.get(1).contains("sign="));
		// Drops the bare request's records so that index 1 refers to the upload that follows.
		bodies.remove(1);
		contentTypes.remove(1);

		File face = File.createTempFile("face", ".jpg");
		try (OutputStream out = new FileOutputStream(face)) {
			out.write(FILE);
		}
		RequestParams upload = new RequestParams();
		upload.put("uid", "7");
		// A File value turns the post into a multipart form; both the file part and the text part
		// must be present.
		upload.put("face", face);
		Recorder uploadRecorder = new Recorder();
		HttpClient.postCustomFixedParams(root + "/echo", upload, 4, uploadRecorder);
		await(uploadRecorder, "after");
		assertTrue(contentTypes.get(1), contentTypes.get(1).startsWith("multipart/form-data"));
		String multipart = bodies.get(1);
		assertTrue(multipart, multipart.contains("name=\"face\"; filename=\"" + face.getName() + "\""));
		assertTrue(multipart, multipart.contains(new String(FILE)));
		assertTrue(multipart, multipart.contains("name=\"uid\""));
	}

	@Test
	public void noTrustCertificatesLeaveTheSystemRoots() {
		// With no certificate streams and null remaining arguments, a socket factory must still be
		// returned.
		assertNotNull(SslSocketFactories.getSslSocketFactory(new InputStream[0], null, null));
	}

	@Test
	public void downloadWritesTheFile() throws Exception {
		File dir = Files.createTempDirectory("dl").toFile();
		final List<File> done = new ArrayList<>();
		// The target folder "sub" does not exist yet. Any error throws, so a failed download
		// surfaces as a test failure.
		HttpClient.download(root + "/file", null, new FileCallback(dir.getPath() + "/sub", "a.bin", root + "/file") {
			@Override
			public void onResponse(File file, String url) {
				done.add(file);
			}

			@Override
			public void onError(Call call, Response response, Exception e, String url) {
				throw new AssertionError(e);
			}
		});
		long deadline = System.currentTimeMillis() + 10000;
		// Callbacks run on the main looper, so the loop sleeps and idles it until a file is
		// reported or 10 seconds pass.
		while (done.isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(new File(dir, "sub/a.bin"), done.get(0));
		assertArrayEquals(FILE, Files.readAllBytes(done.get(0).toPath()));
	}

	@Test
	public void refusedConnectionReachesHandleNetErrThenOnAfter() throws Exception {
		int port;
		// Binding port 0 and closing the socket right away yields a port with nothing listening,
		// so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Recorder recorder = new Recorder();
		HttpClient.postCustomFixedParams("http://127.0.0.1:" + port + "/x", new RequestParams(), 5, recorder);
		await(recorder, "after");
		// A refused connection goes to handleNetErr with an IOException and no response, and
		// onAfter still follows.
		assertEquals("[before, err 5, after]", recorder.events.toString());
		assertTrue(recorder.error instanceof IOException);
		assertNull(recorder.response);
	}

	@Test
	public void cancelTagCancelsTheTaggedCall() throws Exception {
		Recorder recorder = new Recorder();
		HttpClient.postCustomFixedParams(root + "/slow", new RequestParams(), 6, recorder, "page");
		// Waiting until the handler is entered ensures the call is in flight when the tag is
		// cancelled.
		assertTrue(slowEntered.await(10, TimeUnit.SECONDS));
		HttpClient.getInstance().cancelTag("page");
		await(recorder, "after");
		// Cancellation is reported like a network error, with an IOException, followed by onAfter.
		assertEquals("[before, err 6, after]", recorder.events.toString());
		assertTrue(recorder.error instanceof IOException);
	}

	private static void await(Recorder recorder, String event) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		// Polls every 10 ms, idling the main looper, until the event is recorded or 10 seconds
		// pass. The caller's assertions then show what arrived.
		while (!recorder.events.contains(event) && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads the request body to its end in 4096-byte chunks.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		// Sends status 200 with the exact body length, so the client knows where the body ends.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Records the callbacks in the order they arrive. */
	private static final class Recorder implements HttpCallback {
		final List<String> events = new ArrayList<>();
		String body;
		Exception error;
		Response response;

		@Override
		public boolean disableListener() {
			return false;
		}

		@Override
		public void onBefore(HttpRequest request, int requestCode) {
			events.add("before");
		}

		@Override
		public void onSuccess(String body, String url, boolean isCache, int requestCode) {
			this.body = body;
			events.add("success " + requestCode);
		}

		@Override
		public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
			this.error = e;
			// A null response here shows the failure happened before any reply.
			this.response = response;
			events.add("err " + requestCode);
		}

		@Override
		public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
			events.add("after");
		}

		@Override
		public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
		}

		@Override
		public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
		}
	}
}
