package com.landatro.mobilemrb.common.business;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries the parameters of an RN page in an intent extra ("rnparams").
 */
public class SerializableMap implements Serializable {

    private HashMap<String, Object> bundleMap = new HashMap<>();

    public HashMap<String, Object> getBundleMap() {
        return bundleMap;
    }

    public void setBundleMap(HashMap<String, Object> bundleMap) {
        this.bundleMap = bundleMap;
    }
}
