package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3's answer (not served by the registry), under the name some callers use:
 * {@link #d()} is the converted body, {@link #h()} tells whether it came from the cache and
 * {@link #b()} is the HTTP status. {@link Response} is the class requests hand out.
 */
public class a_2<T> {

    protected T body;
    protected Throwable exception;
    protected boolean fromCache;
    protected int code;

    public T d() {
        return body;
    }

    public boolean h() {
        return fromCache;
    }

    public int b() {
        return code;
    }
}
