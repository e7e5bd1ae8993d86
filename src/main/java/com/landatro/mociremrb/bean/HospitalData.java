package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/** The hospitals the app serves, a page of them, and whether there is more than one. */
public class HospitalData implements Serializable {

    private boolean multipleHospitalFlag;
    private PageInfo pageInfo;

    public boolean isMultipleHospitalFlag() {
        return multipleHospitalFlag;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /** A page of hospitals, kept as the server sends them (React Native reads them as JSON). */
    public static class PageInfo implements Serializable {

        private List<Object> list;

        public List<Object> getList() {
            return list;
        }
    }
}
