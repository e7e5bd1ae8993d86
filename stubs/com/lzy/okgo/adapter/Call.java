package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Part of the OkGo 3 stand-in: one run of a request under its cache mode. The network answer is
 * read through OkHttp, converted, and kept in the cache when the mode uses it.
 */
public class Call<T> {

    private final Request<T, ?> request;
    private final Converter<T> converter;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;
    private volatile int lastCode;

    public Call(Request<T, ?> request, Converter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    /**
     * Runs the request on this thread and hands each answer to the sink: the cached one and/or the
     * network's, as the cache mode says. Throws the failure when no answer could be given.
     */
    public void execute(Consumer<Response<T>> sink) throws Throwable {
        if (converter == null) {
            throw new IllegalStateException("no converter for " + request.getUrl());
        }
        CacheMode mode = request.getCacheMode();
        if (mode == CacheMode.IF_NONE_CACHE_REQUEST || mode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            Response<T> cached = readCache();
            if (cached != null) {
                sink.accept(cached);
                if (mode == CacheMode.IF_NONE_CACHE_REQUEST) {
                    return;
                }
            }
        }
        Response<T> answer;
        try {
            // DEFAULT is handled here like NO_CACHE, so nothing is stored or reused, unlike OkGo,
            // whose DEFAULT mode follows HTTP caching rules such as 304 answers.
            answer = fetch(mode != CacheMode.NO_CACHE && mode != CacheMode.DEFAULT);
        } catch (Throwable t) {
            if (mode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                Response<T> cached = readCache();
                if (cached != null) {
                    sink.accept(cached);
                    return;
                }
            }
            throw t;
        }
        sink.accept(answer);
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    /** The HTTP status of the last answer, or 0 when none came. */
    public int lastCode() {
        return lastCode;
    }

    private Response<T> fetch(boolean keep) throws Throwable {
        okhttp3.Response raw = send();
        lastCode = raw.code();
        try {
            if (!raw.isSuccessful()) {
                throw new HttpException(raw.code(), raw.message());
            }
            if (!keep) {
                return Response.success(converter.convertResponse(raw), raw.code(), false);
            }
            ResponseBody body = raw.body();
            MediaType type = body == null ? null : body.contentType();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            T converted = converter.convertResponse(raw.newBuilder().body(ResponseBody.create(type, bytes)).build());
            // The raw body bytes are cached and converted again on every cache read, whereas OkGo
            // keeps the converted object in its own cache database.
            CacheStore.put(request.getCacheKey(), bytes, type == null ? null : type.toString());
            return Response.success(converted, raw.code(), false);
        } finally {
            raw.close();
        }
    }

    private okhttp3.Response send() throws IOException {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        int retries = OkGo.getInstance().getRetryCount();
        for (int attempt = 0; ; attempt++) {
            if (canceled) {
                throw new IOException("Canceled");
            }
            rawCall = client.newCall(request.buildRequest());
            try {
                return rawCall.execute();
            } catch (IOException e) {
                if (attempt >= retries || canceled) {
                    throw e;
                }
            }
        }
    }

    private Response<T> readCache() {
        CacheStore.Entry entry = CacheStore.get(request.getCacheKey(), request.getCacheTime());
        if (entry == null) {
            return null;
        }
        MediaType type = entry.contentType.isEmpty() ? null : MediaType.parse(entry.contentType);
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(request.buildRequest())
                .protocol(okhttp3.Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(type, entry.body))
                .build();
        try {
            return Response.success(converter.convertResponse(raw), 200, true);
        } catch (Throwable t) {
            return null;
        }
    }
}
