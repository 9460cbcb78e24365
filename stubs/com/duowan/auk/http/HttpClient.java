/*
 * Replacement for the network library's HTTP client (the library is not part of this project):
 * a POST over HttpURLConnection off the main thread, answered on the main thread.
 */
package com.duowan.auk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    private static final ExecutorService sThreads = Executors.newCachedThreadPool();

    public static class RequestParams {
        private byte[] mBody = new byte[0];
        private String mContentType = "application/octet-stream";

        public void putBody(byte[] body) {
            mBody = body;
        }

        public void setBodyContentType(String contentType) {
            mContentType = contentType;
        }
    }

    public static abstract class HttpHandler {
        public abstract void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] body);

        public abstract void onFailure(int statusCode, Map<String, List<String>> headers, byte[] body, Exception error);
    }

    public static void post(final String url, final RequestParams params, final HttpHandler handler) {
        sThreads.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                Map<String, List<String>> headers = null;
                byte[] body = null;
                Exception error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", params.mContentType);
                    try (OutputStream os = connection.getOutputStream()) {
                        os.write(params.mBody);
                    }
                    status = connection.getResponseCode();
                    headers = connection.getHeaderFields();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in != null ? in.readAllBytes() : new byte[0];
                    connection.disconnect();
                } catch (Exception e) {
                    error = e;
                }
                answer(handler, status, headers, body, error);
            }
        });
    }

    private static void answer(final HttpHandler handler, final int status, final Map<String, List<String>> headers, final byte[] body, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null && status >= 200 && status < 300) {
                    handler.onSuccess(status, headers, body);
                } else {
                    handler.onFailure(status, headers, body, error);
                }
            }
        });
    }
}
