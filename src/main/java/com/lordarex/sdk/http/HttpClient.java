/*
 * Sends one form-encoded POST per instance: set url and params, then execute runs post on a new
 * thread and hands the body or the IOException to the callback through a main-thread Handler, so
 * callbacks may touch views. There is no retry or cancel.
 */
package com.lordarex.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POST off the main thread; the answer comes back on the main thread.
 */
public class HttpClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private Map<String, String> params = new HashMap<>();

    /** Each call gives a new request, so concurrent requests keep their own url and params. */
    public static HttpClient getInstance() {
        return new HttpClient();
    }

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpClient params(Map<String, String> params) {
        // Keeps the caller's map itself rather than a copy; it is read later, on the worker
        // thread.
        this.params = params;
        return this;
    }

    public void execute(final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSucceed(body);
                        }
                    });
                } catch (final IOException e) {
                    // Only IOException reaches onFailed, including the one post throws for a
                    // non-2xx status.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String post() throws IOException {
        StringBuilder form = new StringBuilder();
        // HashMap order, so the order of fields in the body is not fixed; a null value is sent
        // empty, e.g. {a=null} gives "a=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and ten for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any non-2xx answer is an error: 204 passes, while 302 or 404 gives IOException("HTTP
            // 404") and so on.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on the success and error paths alike, so the connection is released after a
            // failed status too.
            conn.disconnect();
        }
    }
}
