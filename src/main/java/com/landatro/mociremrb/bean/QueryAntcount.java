/*
 * Holds the bind mode, an open-item count and a process flag, all as strings, with getters only.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The medical assistant's open items. */
public class QueryAntcount implements Serializable {

    private String bindMode;
    /**
     * A string, so it must be parsed before any arithmetic or a greater-than-zero test.
     */
    private String count;
    private String haveProcessFlag;

    public String getBindMode() {
        return bindMode;
    }

    public String getCount() {
        return count;
    }

    public String getHaveProcessFlag() {
        return haveProcessFlag;
    }
}
