/*
 * Serializable wrapper that holds one HybridBean in a field named data.
 */
package com.galritia.hybrid.bean;

import java.io.Serializable;

public class NoticeHybridBean implements Serializable {
    HybridBean data;

    public HybridBean getData() {
        return data;
    }

    public void setData(HybridBean data) {
        this.data = data;
    }
}
