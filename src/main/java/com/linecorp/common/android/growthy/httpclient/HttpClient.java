package com.linecorp.common.android.growthy.httpclient;

import com.linecorp.common.android.growthy.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Minimal HTTP client of the SDK. Requests run one at a time on a background thread, so they
 * reach the server in the order they were made.
 */
public final class HttpClient {

    private static final String TAG = HttpClient.class.getName();
    /**
     * Used for both the connect and the read timeout, so a request can take about 30 seconds
     * before failing.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * A single thread runs requests strictly in order, and one slow request delays all those after
     * it.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GrowthyHttpClient");
        // A daemon thread, so pending requests never keep the process alive.
        t.setDaemon(true);
        return t;
    });

    public interface Response {
        /**
         * @param is  the response body (null on a connection failure), readable only during the call
         * @param rstCode the HTTP status, or -1 when no response came
         * @param ex  the failure, or null
         */
        void onResponse(InputStream is, int rstCode, Exception ex);
    }

    private HttpClient() {
    }

    /**
     * POSTs body to url with params as its query string and headers, then calls response on the
     * client's thread.
     */
    public static void aSyncPost(final boolean useCaches, final String url, final Map<String, String> params,
            final Map<String, String> headers, final String body, final Response response) {
        // Returns at once; the callback runs later on the client's thread, never on the caller's.
        sExecutor.execute(() -> post(useCaches, url, params, headers, body, response));
    }

    private static void post(boolean useCaches, String url, Map<String, String> params,
            Map<String, String> headers, String body, Response response) {
        HttpURLConnection conn = null;
        try {
            // The query is appended with '?', so url must not already carry a query string.
            conn = (HttpURLConnection) new URL(url + toQuery(params)).openConnection();
            conn.setUseCaches(useCaches);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A null body is sent as an empty body of length 0.
            byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            // The length is known up front, so the body streams with a Content-Length header
            // instead of being buffered or chunked.
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(data);
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above come through the error stream, so the callback gets the
            // server's error body with its code.
            InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            // The error stream may be null, so an empty stream stands in and the callback never
            // gets a null stream with a status. The stream is closed when the callback returns.
            try (InputStream in = is != null ? is : new ByteArrayInputStream(new byte[0])) {
                response.onResponse(in, code, null);
            }
        } catch (IOException e) {
            Log.e(TAG, "POST " + url + " failed.", e);
            // Only IOException is caught here; an exception thrown from the callback itself is not
            // reported through it.
            response.onResponse(null, -1, e);
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, after the callback has read the stream.
                conn.disconnect();
            }
        }
    }

    private static String toQuery(Map<String, String> params) throws IOException {
        if (params == null || params.isEmpty()) {
            // No parameters add nothing, not even '?'.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // URLEncoder encodes form style: {a: "x y"} becomes "?a=x+y".
            sb.append(sb.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
