package com.lzy.okgo.convert;

/**
 * Stand-in for OkGo 3's converter (not served by the registry): turns an HTTP answer into the
 * request's result type.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
