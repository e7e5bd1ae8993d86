package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3's Response (not served by the registry): the converted body of an answer,
 * or the failure, and whether the body came from the cache.
 */
public class Response<T> extends a_2<T> {

    public static <T> Response<T> success(T body, int code, boolean fromCache) {
        Response<T> response = new Response<>();
        response.body = body;
        response.code = code;
        response.fromCache = fromCache;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, int code) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.code = code;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
