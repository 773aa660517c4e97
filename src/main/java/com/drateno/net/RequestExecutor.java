/*
 * Sends string requests with HttpURLConnection on a single background thread, so requests run one
 * at a time in the order they were submitted, and posts each outcome to the main looper. execute
 * starts the executor if needed. send returns the body of a 2xx reply, or null for any other reply
 * or failure, and the posted runnable turns a null into onFailed. destroy shuts the executor down;
 * a later execute makes a new one.
 */
package com.drateno.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.StringRequest;
import com.drateno.nohttp.rest.Response;
import com.drateno.util.CommonUtils;
import com.drateno.util.ResponseData;
import com.drateno.util.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests in order off the main thread and tells each callback on the main looper: onSucceed with
 * the body for a 2xx reply, else onFailed with a null body.
 */
public final class RequestExecutor {

    private static RequestExecutor instance;
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestExecutor() {
    }

    public static synchronized RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // A shut-down executor cannot take tasks, so init replaces it; the context is never used.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void execute(int what, final StringRequest request, final OnlineConfigRequestCallback<String> callback) {
        // Passing null is fine because init ignores its context; this lets execute work after
        // destroy or without an earlier init.
        init(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String body = send(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body means send failed or got a non-2xx code; the callback then
                        // gets a Response holding null.
                        if (body != null) {
                            callback.onSucceed(new Response<>(body));
                        } else {
                            callback.onFailed(new Response<String>(null));
                        }
                    }
                });
            }
        });
    }

    public synchronized void destroy() {
        if (executor != null) {
            // shutdown lets queued requests finish but refuses new ones until init makes a new
            // executor.
            executor.shutdown();
            executor = null;
        }
    }

    public static ResponseData toResponseData(int type, Response<String> response) {
        // A null response gives ResponseData with null data, the failure form.
        return new ResponseData(type, response == null ? null : response.get());
    }

    private static String send(StringRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Connect and read time out after ten seconds each; a timeout raises an IOException,
            // which becomes null below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only a POST with a body writes one; other methods send headers alone.
            if (request.getMethod() == RequestMethod.POST && request.getBody() != null) {
                byte[] bytes = request.getBody().getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", request.getContentType());
                connection.setDoOutput(true);
                // Fixed-length mode gets the UTF-8 byte count, not the string length; for example
                // "é" is two bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            // Any code outside 200 to 299, such as 404, yields null without reading the body.
            if (code < 200 || code >= 300) {
                Logger.debug("RequestExecutor " + request.getUrl() + " answered " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return CommonUtils.readText(in);
            }
        } catch (IOException | RuntimeException ex) {
            // Runtime exceptions are caught as well, so every request still reaches its callback
            // instead of ending the worker task silently.
            Logger.debug("RequestExecutor " + request.getUrl() + " failed: " + ex);
            return null;
        } finally {
            // Disconnect runs on every path, including the early return for a bad code.
            if (connection != null) connection.disconnect();
        }
    }
}
