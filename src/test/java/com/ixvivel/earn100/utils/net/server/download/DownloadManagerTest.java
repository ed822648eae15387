/*
 * Runs DownloadManager against a local HttpServer that serves a fixed 300000-byte body at
 * /video.mp4 and returns 404 for any other path. Recorder collects the listener callbacks
 * delivered on the main thread. waitFor keeps idling the main looper until a finish or error
 * arrives. The tests check the numeric task states, the progress order, the bytes written, how a
 * finished task is seen by a second manager on the same folder, removal deleting the file, and a
 * 404 leaving no file.
 */
package com.ixvivel.earn100.utils.net.server.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvivel.earn100.utils.net.server.listener.DownloadTaskListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled from Random(1), so the bytes are the same every run and a byte-for-byte comparison is
	 * meaningful. The size is large enough to produce more than ten progress updates.
	 */
	private final byte[] video = new byte[300000];
	private HttpServer server;
	private String root;

	@Before
	public void startServer() throws Exception {
		new Random(1).nextBytes(video);
		// Port 0 lets the system pick a free port. root is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/video.mp4");
			// In HttpServer a length of -1 means the response has no body, so a 404 sends headers
			// only.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? video.length : -1);
			if (found) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(video);
				}
			}
			exchange.close();
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Records what the main thread hears. */
	private static final class Recorder extends DownloadTaskListener {
		final List<String> events = new ArrayList<String>();
		final List<Float> progress = new ArrayList<Float>();

		@Override
		public void onProgress(DownloadInfo info) {
			// The state is appended to the event name so the test can see which states progress
			// was reported in, e.g. "progress1" then "progress2".
			events.add("progress" + info.getState());
			progress.add(info.getProgress());
		}

		@Override
		public void onFinish(DownloadInfo info) {
			events.add("finish");
		}

		@Override
		public void onError(DownloadInfo info, String errorMsg, Exception e) {
			events.add("error " + errorMsg);
		}

		boolean ended() {
			// Any event containing "error" counts as an end, whatever its message.
			return events.contains("finish") || events.toString().contains("error");
		}
	}

	private static void waitFor(Recorder recorder) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!recorder.ended() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			// Callbacks are posted to the main looper, which only runs when idled here. Without
			// this the recorder would never hear anything before the 10-second deadline.
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void downloadsWithRisingProgressThenFinishes() throws Exception {
		DownloadManager manager = new DownloadManager(folder.getRoot().getPath());
		Recorder recorder = new Recorder();
		manager.addTask(root + "/video.mp4", recorder);
		// Adding the same URL again must not create a second task.
		manager.addTask(root + "/video.mp4", null);
		assertEquals(1, manager.getAllTask().size());
		waitFor(recorder);

		DownloadInfo info = manager.getDownloadInfo(root + "/video.mp4");
		// A finished download is state 4 with progress 1.
		assertEquals(4, info.getState());
		assertEquals(1f, info.getProgress(), 0f);
		assertArrayEquals(video, Files.readAllBytes(new File(info.getTargetPath()).toPath()));
		assertEquals("progress1", recorder.events.get(0));
		assertEquals("finish", recorder.events.get(recorder.events.size() - 1));
		assertTrue(recorder.events.contains("progress2"));
		// Progress must never go backwards between updates.
		for (int i = 1; i < recorder.progress.size(); i++) {
			assertTrue(recorder.progress.get(i) >= recorder.progress.get(i - 1));
		}
		assertTrue(recorder.progress.size() > 10);

		DownloadManager restarted = new DownloadManager(folder.getRoot().getPath());
		restarted.addTask(root + "/video.mp4", null);
		// A new manager on the same folder reports the URL as finished (state 4) right after
		// addTask.
		assertEquals(4, restarted.getAllTask().get(0).getState());

		manager.removeTask(root + "/video.mp4");
		assertTrue(manager.getAllTask().isEmpty());
		// removeTask also deletes the downloaded file.
		assertFalse(new File(info.getTargetPath()).exists());
	}

	@Test
	public void aFailedRequestEndsInStateFiveWithNoFile() throws Exception {
		DownloadManager manager = new DownloadManager(folder.getRoot().getPath());
		Recorder recorder = new Recorder();
		manager.addTask(root + "/gone.mp4", recorder);
		waitFor(recorder);

		DownloadInfo info = manager.getAllTask().get(0);
		// A 404 ends in state 5 with the message "HTTP 404", and the folder stays empty.
		assertEquals(5, info.getState());
		assertEquals("error HTTP 404", recorder.events.get(recorder.events.size() - 1));
		assertEquals(0, folder.getRoot().list().length);
	}
}
