/*
 * Drives ShareImageUtil's batch image download against a local HTTP server that answers each
 * request with its own path as the body, so each saved file can be matched to its URL. The
 * callback appends every event to one string, and waitFor polls that string while idling the main
 * looper, so callbacks posted to the main thread can run. Two latches hold the slow.png request
 * open, letting a test cancel the download while it is in flight.
 */
package com.ixvivel.libs.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvivel.http.HttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareImageUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String root;
    /**
     * Counted down by the server when the slow request arrives, so the test knows the download is
     * under way before it cancels.
     */
    private final CountDownLatch slowArrived = new CountDownLatch(1);
    /**
     * Lets the held slow request answer. The handler waits 5 seconds at most, and tearDown also
     * counts it down so no server thread stays blocked.
     */
    private final CountDownLatch slowRelease = new CountDownLatch(1);
    private Context context;

    /** What the batch callback heard. */
    private final StringBuilder events = new StringBuilder();
    /**
     * A copy of the list given to finish; it stays null when finish never runs.
     */
    private ArrayList<String> finished;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; root is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/slow.png")) {
                    slowArrived.countDown();
                    try {
                        slowRelease.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
                byte[] body = path.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        context = RuntimeEnvironment.getApplication();
        // Downloads go to the test's temporary folder. The trailing slash matters because the
        // expected paths are this folder path plus the bare file name.
        ShareConfig.getInstance(context).setShareCachePath(folder.getRoot().getPath() + "/");
    }

    @After
    public void tearDown() {
        slowRelease.countDown();
        server.stop(0);
    }

    private final ShareImageUtil.ImageListCallback callback = new ShareImageUtil.ImageListCallback() {
        @Override
        public void finish(ArrayList<String> pathArray) {
            finished = new ArrayList<String>(pathArray);
            events.append("finish;");
        }

        @Override
        public void onDownload(int currentNum) {
            events.append(currentNum).append(';');
        }

        @Override
        public void onError() {
            events.append("error;");
        }
    };

    private void waitFor(String end) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Gives up quietly after 5 seconds; the assertions that follow then report what was
        // actually heard.
        while (!events.toString().endsWith(end) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadsEachImageInOrderThenFinishes() throws Exception {
        // The first URL has a subdirectory, yet the expected file is only its last segment, a.png,
        // in the cache folder.
        ShareImageUtil.getInstance().downloadImage(context, Arrays.asList(root + "/x/a.png", root + "/b.png"), callback);
        waitFor("finish;");

        // One onDownload per image with a 1-based running count, then one finish. The file holds
        // exactly the path the server echoed.
        assertEquals("1;2;finish;", events.toString());
        String dir = folder.getRoot().getPath() + "/";
        assertEquals(Arrays.asList(dir + "a.png", dir + "b.png"), finished);
        assertArrayEquals("/x/a.png".getBytes("UTF-8"), Files.readAllBytes(new File(dir + "a.png").toPath()));
    }

    @Test
    public void cancelButtonsTagStopsTheDownload() throws Exception {
        ShareImageUtil.getInstance().downloadImage(context, Arrays.asList(root + "/slow.png"), callback);
        assertTrue(slowArrived.await(5, TimeUnit.SECONDS));

        // Cancels through the shared HttpClient by tag while the server still holds the response,
        // then releases it so the handler thread can end. The callback must report only error and
        // never reach finish.
        HttpClient.getInstance().cancelTag("SystemShareTools");
        slowRelease.countDown();
        waitFor("error;");

        assertEquals("error;", events.toString());
        assertNull(finished);
    }
}
