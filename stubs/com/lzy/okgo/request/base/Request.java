package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for OkGo 3's request builder (not served by the registry): URL, headers, cache
 * settings and converter of one request. {@link #adapt(CallAdapter)} hands it to an Rx adapter;
 * {@link #execute(Callback)} sends it in the background and answers on the main thread.
 */
public abstract class Request<T, R extends Request> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;
    protected Converter<T> converter;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R headers(String name, String value) {
        headers.put(name, value);
        return self();
    }

    /** Marks the request so that {@link OkGo#cancelTag(Object)} can cancel it. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheKey(String key) {
        cacheKey = key;
        return self();
    }

    public R cacheMode(CacheMode mode) {
        cacheMode = mode;
        return self();
    }

    /** How long a cached answer stays valid, in milliseconds; -1 keeps it for ever. */
    public R cacheTime(long millis) {
        cacheTime = millis;
        return self();
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return self();
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new Call<>(this, converter));
    }

    /** Sends the request in the background; the callback hears of each answer on the main thread. */
    public void execute(final Callback<T> callback) {
        final Call<T> call = new Call<>(this, converter != null ? converter : callback);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call.execute(response -> HttpUtils.runOnUiThread(() -> callback.onSuccess(response)));
                } catch (Throwable t) {
                    HttpUtils.runOnUiThread(() -> callback.onError(Response.<T>error(t, call.lastCode())));
                }
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    public CacheMode getCacheMode() {
        return cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /** The OkHttp request: common headers, then this request's own. */
    public okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        HttpHeaders all = new HttpHeaders();
        all.putAll(OkGo.getInstance().getCommonHeaders());
        all.putAll(headers);
        for (Map.Entry<String, String> header : all.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return method(builder).build();
    }

    protected abstract okhttp3.Request.Builder method(okhttp3.Request.Builder builder);
}
