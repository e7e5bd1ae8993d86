package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 3's cache modes (not served by the registry). The cache holds the raw body of
 * the last successful answer under the request's cache key.
 */
public enum CacheMode {
    /** No app cache: every request goes to the network. */
    DEFAULT,
    /** No app cache: every request goes to the network. */
    NO_CACHE,
    /** Network first; when it fails, the cached answer is given instead, if there is one. */
    REQUEST_FAILED_READ_CACHE,
    /** The cached answer when there is one, else the network. */
    IF_NONE_CACHE_REQUEST,
    /** The cached answer first, if there is one, then the network's. */
    FIRST_CACHE_THEN_REQUEST
}
