package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The queue before a consultation. */
public class WaitConsultVo implements Serializable {

    private String waitingCount;
    private String waitingTime;

    public String getWaitingCount() {
        return waitingCount;
    }

    public String getWaitingTime() {
        return waitingTime;
    }
}
