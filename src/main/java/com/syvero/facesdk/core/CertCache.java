/*
 * Holds one eagerly created instance with an empty string-keyed map of SDKCert objects, plus a
 * process-wide static input model.
 */
package com.syvero.facesdk.core;

import com.syvero.facesdk.bean.SDKCert;
import com.syvero.facesdk.bean.TNLInputModel;

import java.util.HashMap;
import java.util.Map;

public class CertCache {

    private static CertCache INSTANCE = new CertCache();
    private Map<String, SDKCert> certs;
    /**
     * Public, static and mutable, so any code can read or replace it, and every user shares the
     * same value.
     */
    public static TNLInputModel inputModel;

    private CertCache() {
        certs = new HashMap<>();
    }
}
