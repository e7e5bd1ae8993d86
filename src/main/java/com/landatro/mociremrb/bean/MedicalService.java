/*
 * Holds a service's code, display name and icon string; it has getters and no setters.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** A service of the medical insurance card. */
public class MedicalService implements Serializable {

    private String serviceCode;
    private String serviceName;
    /**
     * A plain string; nothing here checks whether it is an address or another kind of icon
     * reference.
     */
    private String defaultDynaIcon;

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDefaultDynaIcon() {
        return defaultDynaIcon;
    }
}
