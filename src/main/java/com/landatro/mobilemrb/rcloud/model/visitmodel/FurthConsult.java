/*
 * Plain int holder for two follow-up consult counters, with no range checks, so negative values
 * are stored as given.
 */
package com.landatro.mobilemrb.rcloud.model.visitmodel;

import java.io.Serializable;

public class FurthConsult implements Serializable {
    private int surplusNotices;//剩余复诊次数
    private int waitCount;//前面等待人数
    /**
     * Both counters stay at 0 here until they are set.
     */
    public FurthConsult() {
    }
    public FurthConsult(int surplusNotices, int waitCount) {
        this.surplusNotices = surplusNotices;
        this.waitCount = waitCount;
    }
    public int getSurplusNotices() {
        return surplusNotices;
    }
    public void setSurplusNotices(int surplusNotices) {
        this.surplusNotices = surplusNotices;
    }
    public int getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }
}
