/*
 * Sends one HTTP request with HttpURLConnection on a new thread per execute call and posts the
 * outcome back through a main-looper Handler, so the callback and the loading dialog are touched
 * only on the main thread. An IO failure, including a non-200 status, becomes ret -1 with a fixed
 * network message; a body goes to CallBackAdapter.onResponse for parsing.
 */
package com.obmenia.sdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.obmenia.DoMain;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.okhttp.HttpActionParams;
import com.obmenia.sdk.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs a built request off the main thread and hands the answer to the adapter on the main thread.
 */
public class RequestCall {
    /**
     * Shared by all calls; posting to it queues the result on the main thread whichever thread
     * finished the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ParamsBus bus;
    private final String method;

    public RequestCall(ParamsBus bus, String method) {
        this.bus = bus;
        this.method = method;
    }

    public void execute(final CallBackAdapter<?> callBack) {
        // Captured once so the dialog is cancelled later only if it was shown here.
        final boolean progress = bus.showprogressDia && bus.activity != null;
        if (progress) {
            LoadingDialog.showDialogForLoading(bus.activity, bus.diaMsg, true);
        }
        new Thread(() -> {
            String body = null;
            String error = null;
            try {
                body = send();
            } catch (IOException e) {
                error = String.valueOf(e.getMessage());
            }
            final String result = body, failure = error;
            MAIN.post(() -> {
                if (progress) {
                    LoadingDialog.cancelDialogForLoading();
                }
                // With no callback the dialog still closes and the result is dropped.
                if (callBack == null) {
                    return;
                }
                if (failure != null) {
                    Log.e("request failed " + bus.url + " : " + failure);
                    try {
                        URL u = new URL(bus.url);
                        DoMain.compareAndSet(u.getProtocol() + "://" + u.getAuthority());
                    } catch (IOException ignored) {
                    }
                    // Both hooks get ret -1: onErrorData sees the raw exception message, onError
                    // the user-facing network message.
                    callBack.onErrorData(-1, failure, bus.url, bus.parameters);
                    callBack.onError(-1, "网络异常,请检查连接状态或稍后再试", bus.requestId);
                } else {
                    callBack.onResponse(result, bus.url, bus.parameters, bus.requestId);
                }
            });
        }).start();
    }

    /** the params url-encoded: k=v&k2=v2 (a POST form body, a GET query) */
    static String form(Map<String, Object> params) {
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, Object> p : params.entrySet()) {
                    // Joins pairs with & in map iteration order; URLEncoder turns a space into +,
                    // so {a:"x y", b:1} gives "a=x+y&b=1", and a null value becomes the text
                    // "null".
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private String send() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(bus.url).openConnection();
        // Ten seconds to connect and fifteen to read; a timeout surfaces as an IOException and so
        // as ret -1.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method);
        if (bus.headers != null) {
            for (Map.Entry<String, String> h : bus.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        // Only POST writes a body; any other method sends only what the url holds.
        if (HttpActionParams.PostMethod.equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", bus.connectType != null ? bus.connectType : "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form(bus.params).getBytes("UTF-8"));
            }
        }
        // Any status other than 200, even another 2xx, is thrown as an IOException such as "HTTP
        // 404" and reported as a network failure.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Stops when read returns 0 or -1 and decodes all collected bytes as UTF-8 at once, so
            // multibyte characters split across reads stay intact.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
