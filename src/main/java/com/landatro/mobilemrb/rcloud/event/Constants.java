package com.landatro.mobilemrb.rcloud.event;

/** Constants of the consult server requests. */
public final class Constants {

    /** The charset of request and answer bodies. */
    public static final String charset = "UTF-8";

    private Constants() {
    }
}
