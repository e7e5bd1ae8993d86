package com.landatro.mobilemrb.qcloud.config;

/** Where the Tencent IM consult screens reach the hospital platform. */
public final class ServerConfig {

    private ServerConfig() {
    }

    /** The prefix of the follow-up consult's chat paths: none, they sit at the server's root like the others. */
    public static String getApiPrefix() {
        return "";
    }
}
