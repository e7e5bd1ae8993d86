package com.landatro.mociremrb.net.client;

import android.content.Context;

import com.lzy.okgo.e.a_2;
import com.zhuxing.baseframe.BaseApplication;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The HTTPS settings of the app's HTTP clients (OkGo, and React Native's networking through
 * OkHttpPackage): in use when the app's server is reached over HTTPS, trusting the system's
 * certificate authorities.
 */
public class HttpClientHolder {

    private static final HttpClientHolder INSTANCE = new HttpClientHolder();

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    /** The app's server (BaseApplication.setBaseUrl) is reached over HTTPS. */
    public boolean isHttpsEnabled() {
        String baseUrl = BaseApplication.getBaseUrl();
        return baseUrl != null && baseUrl.startsWith("https:");
    }

    /** The app's own client settings apply (the server is reached over HTTPS). */
    public boolean isEnabled() {
        return isHttpsEnabled();
    }

    /**
     * The socket factory and trust manager for the app's HTTPS connections (the system's certificate
     * authorities); an IllegalStateException when the platform offers no TLS.
     */
    public a_2.a_3 createClient(Context context) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            a_2.a_3 params = new a_2.a_3();
            params.a = sslContext.getSocketFactory();
            params.b = trustManager;
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no TLS", e);
        }
    }
}
