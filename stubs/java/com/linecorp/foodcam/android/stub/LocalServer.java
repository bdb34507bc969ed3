// Stands in for the app's own server and the analytics collector, which can't be had: a local HTTP server on 127.0.0.1.
package com.linecorp.foodcam.android.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves on a free port of 127.0.0.1 until {@link #stop()}. Each "METHOD path" has a {@link Route};
 * add one with {@link #route} (the app's API, file downloads and so on). The analytics collector's
 * paths are routed from the start: every POST is kept as a {@link Collected} with what the SDK
 * encrypted read back, and answered 200. {@link #serveApp} adds the app's own API.
 */
public class LocalServer {

    /** Every path the analytics SDK posts to. */
    public static final String[] COLLECTOR_PATHS = {
            "/v2/common/heartbeat", "/v2/common/new-account", "/v2/common/time/play",
            "/v2/common/time/return", "/v2/common/ad-track", "/v2/event/launch", "/v2/event/install",
            "/v2/profile", "/v2/event", "/v2/event/present/send", "/v2/event/present/receive",
            "/v2/event/sequence", "/offline/bulk"};

    public static final class Request {
        public final String method;
        public final String path;
        /** The raw query, or null. */
        public final String query;
        private final HttpExchange exchange;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        final int code;
        final String contentType;
        final byte[] body;

        public Response(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response status(int code) {
            return new Response(code, null, new byte[0]);
        }
    }

    public interface Route {
        Response handle(Request request) throws IOException;
    }

    /** One post the collector took in. */
    public static final class Collected {
        public final String path;
        public final String query;
        public final String appId;
        /** The X-Growthy-UA header decrypted. */
        public final String ua;
        /** The body decrypted: one entry, one per line for /offline/bulk, none for an empty body. */
        public final List<String> entries;

        Collected(String path, String query, String appId, String ua, List<String> entries) {
            this.path = path;
            this.query = query;
            this.appId = appId;
            this.ua = ua;
            this.entries = entries;
        }
    }

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final List<Collected> mCollected = new ArrayList<>();
    private volatile File mDataDir;

    public LocalServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::dispatch);
        for (String path : COLLECTOR_PATHS) {
            route("POST", path, this::collect);
        }
        mServer.start();
    }

    /** e.g. http://127.0.0.1:41234, without a trailing slash */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void route(String method, String path, Route route) {
        mRoutes.put(method + " " + path, route);
    }

    /**
     * Serves the app's server from dataDir: GET /v1/geomark lists every
     * dataDir/foodie/geomark/&lt;id&gt;/geomark.json as {"items":[...]}; any other GET is the file at
     * that path under dataDir (geo-mark zips and thumbnails, notice/app.json with the latest
     * version, the notice pages); each POST /v1/device (a device registration) is kept like a
     * collected post, its JSON as the one entry.
     */
    public void serveApp(File dataDir) {
        mDataDir = dataDir;
        route("GET", "/v1/geomark", request -> {
            StringBuilder items = new StringBuilder();
            File[] marks = new File(dataDir, "foodie/geomark").listFiles();
            for (File mark : marks == null ? new File[0] : marks) {
                File json = new File(mark, "geomark.json");
                if (json.isFile()) {
                    items.append(items.length() == 0 ? "" : ",").append(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
                }
            }
            return new Response(200, "application/json", ("{\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
        });
        route("POST", "/v1/device", request -> {
            keep(new Collected(request.path, request.query, null, null, Collections.singletonList(request.text())));
            return new Response(200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        });
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Waits up to timeoutMillis until the collector holds at least count posts to path.
     * @return the posts to path so far, oldest first
     */
    public List<Collected> await(String path, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (mCollected) {
            while (true) {
                List<Collected> found = new ArrayList<>();
                for (Collected c : mCollected) {
                    if (c.path.equals(path)) {
                        found.add(c);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (found.size() >= count || left <= 0) {
                    return found;
                }
                mCollected.wait(left);
            }
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
            Route route = mRoutes.get(request.method + " " + request.path);
            response = route != null ? route.handle(request)
                    : "GET".equals(request.method) ? file(request.path) : Response.status(404);
        } catch (IOException | RuntimeException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (response.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
        }
        exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(response.body);
        }
    }

    private Response collect(Request request) {
        String appId = request.header("X-Growthy-App-ID");
        if (appId == null) {
            return Response.status(400);
        }
        List<String> entries = new ArrayList<>();
        String text = request.text();
        if ("/offline/bulk".equals(request.path)) {
            for (String line : text.split("\n")) {
                if (!line.isEmpty()) {
                    entries.add(decrypt(appId, line));
                }
            }
        } else if (!text.isEmpty()) {
            entries.add(decrypt(appId, text));
        }
        String ua = request.header("X-Growthy-UA");
        keep(new Collected(request.path, request.query, appId, ua == null ? null : decrypt(appId, ua), entries));
        return Response.status(200);
    }

    private void keep(Collected collected) {
        synchronized (mCollected) {
            mCollected.add(collected);
            mCollected.notifyAll();
        }
    }

    /** The data folder's file at path, or 404. */
    private Response file(String path) throws IOException {
        File dir = mDataDir;
        File file = dir == null ? null : new File(dir, path).getCanonicalFile();
        if (file == null || !file.toPath().startsWith(dir.getCanonicalFile().toPath()) || !file.isFile()) {
            return Response.status(404);
        }
        return new Response(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** Reads what the SDK encrypted: Base64 of a 16-byte IV and AES-256-CBC text, keyed by SHA-256 of the app id. */
    static String decrypt(String appId, String base64) {
        try {
            byte[] data = Base64.getDecoder().decode(base64);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("not readable with app id " + appId, e);
        }
    }
}
