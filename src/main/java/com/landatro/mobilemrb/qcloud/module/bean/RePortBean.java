package com.landatro.mobilemrb.qcloud.module.bean;

/** The answer of a revisit check-in. */
public class RePortBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
