package com.ixvivel.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's server, which cannot be had: the api, web and shop roots, all on one
 * loopback port. Every reply comes from the state in Api (seeded from seed.json beside this file)
 * and its rules. API replies are {"code","msg","data"} with data as JSON text; /api/ and /exif/
 * requests must carry a valid sign (SignUtil.getSignature2 with the app's key and secret), and an
 * "eds" field (DataEncoder: Base64 of the JSON of the signed fields) is opened first. Also served:
 * the image captcha (/validation/vcodev2), plain HTML pages, images, uploads, APK-like packages,
 * videos, and the outbox of the SMS codes and captcha answers it sent (/stub/outbox?phone=...).
 */
public final class StubServer implements HttpHandler {

    static final String KEY = "YOUR_APP_KEY";
    static final String SECRET = "YOUR_APP_SECRET";

    private final HttpServer http;
    private final Api api;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        api = new Api(url());
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port, or at a free one for 0. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:port": the root of every address the server hands out. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The latest text "sent" to a phone: kind "sms" gives the SMS code, "captcha" the answer to
     * the last image captcha (the ids of its circle cells, as the app sends them in vcode); null
     * when there is none.
     */
    public String outbox(String phone, String kind) {
        synchronized (api) {
            return api.latest(phone, kind);
        }
    }

    /** The ids of the users who logged out, in order. */
    public List<String> logouts() {
        synchronized (api) {
            return new ArrayList<>(api.logouts);
        }
    }

    /** Runs the server alone: java ... com.ixvivel.stubserver.StubServer [port, default 8765]. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server at " + server.url() + " (outbox: " + server.url() + "/stub/outbox?phone=...)");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (api) {
                route(ex, path, p, files);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] file = null;
        String type = "image/png";
        if (path.startsWith("/api/") || path.equals("/exif/")) {
            send(ex, 200, "application/json; charset=utf-8", reply(path, p, files));
            return;
        } else if (path.equals("/validation/vcodev2")) {
            file = api.captcha(p.get("type"), p.get("uid"));
        } else if (path.equals("/stub/outbox")) {
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONBytes(api.outbox(p.get("phone"))));
            return;
        } else if (path.startsWith("/img/")) {
            file = Media.solid(name);
        } else if (path.startsWith("/upload/")) {
            file = api.upload(name);
            type = "image/" + name.substring(name.lastIndexOf('.') + 1);
        } else if (path.startsWith("/download/")) {
            file = api.apk(name);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/media/")) {
            file = api.video(name);
            type = "video/mp4";
        } else {
            String html = api.page(path, p);
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "<html><body><h1>404</h1></body></html>" : html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (file == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        // A Range ("bytes=a-" or "bytes=a-b") lets the update download resume.
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", 2);
            int from = Math.min(Integer.parseInt(ab[0].trim()), file.length);
            int to = ab[1].trim().isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), file.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            send(ex, 206, type, Arrays.copyOfRange(file, from, Math.max(from, to + 1)));
            return;
        }
        send(ex, 200, type, file);
    }

    /** One API call: the eds payload opened, the sign checked, then the rule in Api. */
    private byte[] reply(String path, Map<String, String> p, Map<String, byte[]> files) {
        JSONObject out = new JSONObject();
        try {
            if (p.containsKey("eds")) {
                JSONObject fields = JSON.parseObject(new String(Base64.getDecoder().decode(p.get("eds")), StandardCharsets.UTF_8));
                p = new HashMap<>();
                for (String key : fields.keySet()) {
                    p.put(key, fields.getString(key));
                }
            }
            // The chat callers put "text" after signing; file parts are never signed.
            String sign = p.get("sign");
            if (sign == null || !sign.equals(sign(p, path.startsWith("/api/chat/") ? "text" : null))) {
                throw new Api.Refusal(403, "签名错误");
            }
            Object data = api.call(path, p, files);
            out.put("code", 200);
            out.put("msg", api.msg);
            out.put("data", data instanceof String ? data : JSON.toJSONString(data));
        } catch (Api.Refusal r) {
            out.put("code", r.code);
            out.put("msg", r.getMessage());
            out.put("data", "");
        }
        return JSON.toJSONBytes(out);
    }

    /** SignUtil.getSignature2's scheme: MD5 of the sorted "k=v" pairs, the key and the secret. */
    static String sign(Map<String, String> p, String unsigned) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            String k = e.getKey();
            if (!k.equals("sign") && !k.equals("fkey") && !k.equals(unsigned)) {
                text.append(text.length() > 0 ? "&" : "").append(k).append('=').append(e.getValue());
            }
        }
        return Api.md5(text + "&key=" + KEY + "&secret=" + SECRET);
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to p, file parts (those with a filename) to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = find(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < b.length && b[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int headEnd = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int next = find(b, delim, headEnd + 4);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
            String name = attr(head, "name");
            if (attr(head, "filename") == null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                files.put(name, content);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        return at < 0 ? null : head.substring(at + key.length() + 4, head.indexOf('"', at + key.length() + 4));
    }

    private static int find(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
