package com.landatro.mociremrb.common;

/** State shared across screens. */
public class AppGlobals {

    /** Parameters of the push message that launched the app; cleared once it has been handled. */
    public static String pushParams = "";
}
