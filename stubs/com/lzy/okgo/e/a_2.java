package com.lzy.okgo.e;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for OkGo 3's HTTPS helper (not served by the registry), under the name the code uses.
 */
public class a_2 {

    /** The HTTPS parameters handed to OkHttp's {@code sslSocketFactory(a, b)}. */
    public static class a_3 {
        public SSLSocketFactory a;
        public X509TrustManager b;
    }
}
