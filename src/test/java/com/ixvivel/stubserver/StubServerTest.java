/*
 * Runs StubServer on a free port and talks to it through the app's own HttpClient, so every
 * request is signed, and some are wrapped, just as the app sends them. Each test posts a form
 * through post, which blocks until the callback stores a body and then parses it into ApiResponse.
 * The expectations rely on the data the server starts with: a user whose password is 123456, user
 * 1's balance, and the articles of class 1.
 */
package com.ixvivel.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The stand-in server's rules as the app's HTTP layer meets them: requests signed (and for some
 * wrapped as "eds") by HttpClient itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

    private StubServer server;

    @Before
    public void start() {
        // Port 0 lets the server choose a free port; url() then gives the base that each path is
        // appended to.
        server = StubServer.start(0);
        // Set again before every test because HttpClient is one shared instance and
        // wrongSignIsRefused swaps in a different secret.
        HttpClient.getInstance().setAppkeyandAppsecret("YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void wrongSignIsRefused() throws Exception {
        // Signing with a secret the server does not expect must give a non-200 code with a
        // non-empty message.
        HttpClient.getInstance().setAppkeyandAppsecret("YOUR_APP_KEY", "NOT_THE_SECRET");
        ApiResponse reply = post("/api/user/ext_info", false, "uid", "1");
        assertNotEquals(200, reply.getCode());
        assertFalse(reply.getMsg().isEmpty());
    }

    @Test
    public void registerNeedsTheOutboxedCode() throws Exception {
        assertEquals(200, post("/api/user/get_code", true, "type", "reg", "phone", "13900000000").getCode());
        // The server keeps the code it would have sent in an outbox keyed by phone and channel, so
        // the test reads it from there.
        String code = server.outbox("13900000000", "sms");
        // Keeps the first five characters and replaces the sixth with the next digit modulo 10.
        // For a six-digit code 123459 this gives 123450, differing from the real code in one place
        // only.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        assertEquals(400, post("/api/user/do_reg", false, "phone", "13900000000", "passwd", "abcdef", "code", wrong).getCode());
        ApiResponse reply = post("/api/user/do_reg", false, "phone", "13900000000", "passwd", "abcdef", "code", code);
        assertEquals(200, reply.getCode());
        assertEquals("13900000000", JSON.parseObject(reply.getData()).getString("phone"));
    }

    @Test
    public void loginRefusesAWrongPassword() throws Exception {
        assertEquals(400, post("/api/user/login", false, "phone", "13800000000", "passwd", "654321").getCode());
        assertEquals(200, post("/api/user/login", false, "phone", "13800000000", "passwd", "123456").getCode());
    }

    @Test
    public void articlePagingByLastIdGivesTheNextPage() throws Exception {
        // Page 2 is requested with last_id set to page 1's final id. The loop checks that no id
        // repeats, and the size check expects the two pages together to hold exactly count
        // articles.
        JSONObject first = JSON.parseObject(post("/api/article", false, "class_id", "1", "page", "1").getData());
        List<String> ids = ids(first);
        JSONObject next = JSON.parseObject(post("/api/article", false, "class_id", "1", "page", "2",
                "last_id", ids.get(ids.size() - 1)).getData());
        for (String id : ids(next)) {
            assertFalse(ids.contains(id));
            ids.add(id);
        }
        assertEquals(first.getIntValue("count"), ids.size());
    }

    @Test
    public void withdrawRefusesMoreThanTheBalanceAndLowersIt() throws Exception {
        // A request above the balance is refused with 400. After 10 is withdrawn the balance reads
        // 15.50, so user 1 started with 25.50.
        assertEquals(400, post("/api/income/apply", false, "uid", "1", "pay_type", "alipay", "money", "100").getCode());
        assertEquals(200, post("/api/income/apply", false, "uid", "1", "pay_type", "alipay", "money", "10").getCode());
        assertEquals("15.50", JSON.parseObject(post("/api/user/ext_info", false, "uid", "1").getData()).getString("balance"));
    }

    @Test
    public void signInTwiceOnOneDayIsRefused() throws Exception {
        // Both calls go through the eds path with the same payload; the second on the same day
        // must be refused with 400.
        assertEquals(200, post("/api/sign", true, "uid", "1", "baseinfo", "b1f2e3d4").getCode());
        assertEquals(400, post("/api/sign", true, "uid", "1", "baseinfo", "b1f2e3d4").getCode());
    }

    private static List<String> ids(JSONObject page) {
        List<String> ids = new ArrayList<>();
        for (Object article : page.getJSONArray("list")) {
            ids.add(((JSONObject) article).getString("id"));
        }
        return ids;
    }

    /** Signs as the app does and posts the form, or its "eds" encoding; waits for the reply. */
    private ApiResponse post(String path, boolean eds, String... fields) throws Exception {
        RequestParams params = new RequestParams();
        // fields alternates name and value; an odd count throws ArrayIndexOutOfBoundsException at
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // The signed params that come back are the ones that get sent.
        params = HttpClient.customSignRequestParamsYBZ(params);
        Reply reply = new Reply();
        if (eds) {
            HttpClient.post100EarnCustomFixedParams(server.url() + path, params, 0, reply);
        } else {
            HttpClient.postCustomFixedParams(server.url() + path, params, 0, reply);
        }
        // Polls for up to 10 s, idling the main looper each round so a callback posted to the main
        // thread can store the body.
        for (long end = System.currentTimeMillis() + 10000; reply.body == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails with the path as the message when no reply arrived in time.
        assertNotNull(path, reply.body);
        return JSON.parseObject(reply.body, ApiResponse.class);
    }

    /**
     * Stores only the body. A network error is stored as text too, so the wait loop ends at once
     * and the error text reaches the JSON parse instead of the test waiting out its timeout.
     */
    private static final class Reply implements HttpCallback {
        String body;

        @Override
        public boolean disableListener() {
            return false;
        }

        @Override
        public void onBefore(HttpRequest request, int requestCode) {
        }

        @Override
        public void onSuccess(String body, String url, boolean isCache, int requestCode) {
            this.body = body;
        }

        @Override
        public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
            body = "network error " + e;
        }

        @Override
        public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
        }

        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
        }
    }
}
