/*
 * Holds the queue before a consultation: how many wait ahead and how long. Both have getters and
 * setters, so a setter-based JSON parser can fill them.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The queue before a consultation (fastjson fills it through the setters). */
public class WaitConsultVo implements Serializable {

    /**
     * Both values stay text, so a caller that needs numbers must parse them and handle null or
     * empty.
     */
    private String waitingCount;
    private String waitingTime;

    public String getWaitingCount() {
        return waitingCount;
    }

    public String getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingCount(String waitingCount) {
        this.waitingCount = waitingCount;
    }

    public void setWaitingTime(String waitingTime) {
        this.waitingTime = waitingTime;
    }
}
