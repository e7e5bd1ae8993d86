package com.landatro.mvplib.model;

/**
 * An event on the {@link RxBus}: a code saying what happened, a message (often JSON) with its data, and
 * for some codes an extra value.
 */
public class ResultBean {

    private final int code;
    private final String message;
    private final String extra;

    public ResultBean(int code, String message) {
        this(code, message, null);
    }

    public ResultBean(int code, String message, String extra) {
        this.code = code;
        this.message = message;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", message=" + message + "}";
    }
}
