/*
 * Holds the authorization status, a count of open authorizations and the per-hospital entries; it
 * has getters only.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/** Whether the user let hospitals read their records, and which. */
public class QueryAuthInfo implements Serializable {

    private String authStatus;
    private String openAuthCount;
    /**
     * Elements are plain Object, so each entry's shape is whatever was put in, and readers must
     * inspect or cast it.
     */
    private List<Object> hospitalCaseAuthVoList;

    public String getAuthStatus() {
        return authStatus;
    }

    public String getOpenAuthCount() {
        return openAuthCount;
    }

    public List<Object> getHospitalCaseAuthVoList() {
        return hospitalCaseAuthVoList;
    }
}
