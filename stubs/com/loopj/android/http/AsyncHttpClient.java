package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for android-async-http's AsyncHttpClient (no usable artifact with the names the code
 * calls): sends GETs and POSTs through OkHttp and tells a {@link BaseJsonHttpResponseHandler}.
 * Under the code's names: {@code a(int)} is the response timeout, {@code b(int)} the connect
 * timeout, {@code a(name, value)} adds a header, and the other {@code a(...)} send requests.
 */
public class AsyncHttpClient {

    private static final OkHttpClient BASE = new OkHttpClient();

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int responseTimeout = 10000;
    private int connectTimeout = 10000;

    /** The time to wait for an answer, in milliseconds. */
    public void a(int millis) {
        responseTimeout = millis;
    }

    /** The time to wait for a connection, in milliseconds. */
    public void b(int millis) {
        connectTimeout = millis;
    }

    /** Adds a header sent with every request of this client. */
    public void a(String name, String value) {
        headers.put(name, value);
    }

    /** GET. */
    public void a(String url, BaseJsonHttpResponseHandler handler) {
        send(url, new Request.Builder().get(), handler);
    }

    /** POST of a form. */
    public void a(String url, RequestParams params, BaseJsonHttpResponseHandler handler) {
        send(url, new Request.Builder().post(new FormBody.Builder().build()), handler);
    }

    /** POST of an entity with the given content type. */
    public void a(Context context, String url, HttpEntity entity, String contentType,
                  BaseJsonHttpResponseHandler handler) {
        byte[] body = new byte[0];
        if (entity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                entity.writeTo(out);
            } catch (IOException e) {
                mainHandler.post(() -> handler.onFailure(0, null, e, null, null));
                return;
            }
            body = out.toByteArray();
            if (contentType == null && entity.getContentType() != null) {
                contentType = entity.getContentType().getValue();
            }
        }
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        send(url, new Request.Builder().post(RequestBody.create(type, body)), handler);
    }

    /** Sends the request to the URL; a URL that is not a valid http(s) one fails to the handler. */
    private void send(String url, Request.Builder request, BaseJsonHttpResponseHandler handler) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        OkHttpClient client = BASE.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(responseTimeout, TimeUnit.MILLISECONDS)
                .build();
        mainHandler.post(handler::b);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            IOException error = new MalformedURLException("Not a valid URL: " + url);
            mainHandler.post(() -> handler.onFailure(0, null, error, null, null));
            return;
        }
        client.newCall(request.url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> handler.onFailure(0, null, e, null, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(response, handler);
            }
        });
    }

    private void deliver(Response response, BaseJsonHttpResponseHandler handler) {
        int code = response.code();
        Header[] headers = new Header[response.headers().size()];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
        }
        String body;
        try {
            body = new String(response.body().bytes(), handler.getCharset());
        } catch (IOException e) {
            mainHandler.post(() -> handler.onFailure(code, headers, e, null, null));
            return;
        } finally {
            response.close();
        }
        boolean failure = !response.isSuccessful();
        Object parsed;
        try {
            parsed = handler.parseResponse(body, failure);
        } catch (Throwable t) {
            mainHandler.post(() -> handler.onFailure(code, headers, t, body, null));
            return;
        }
        if (failure) {
            IOException error = new IOException("HTTP " + code + " " + response.message());
            mainHandler.post(() -> handler.onFailure(code, headers, error, body, parsed));
        } else {
            mainHandler.post(() -> handler.onSuccess(code, headers, body, parsed));
        }
    }
}
