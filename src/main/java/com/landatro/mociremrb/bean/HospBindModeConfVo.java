package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** How a hospital binds patients' cards. */
public class HospBindModeConfVo implements Serializable {

    private String bindMode;

    public String getBindMode() {
        return bindMode;
    }
}
