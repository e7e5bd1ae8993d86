package com.livedetect.utils;

/** Stand-in for the liveness SDK's string helper (obfuscated name kept): {@code a(s)} tells whether s has text. */
public final class i {

    private i() {
    }

    public static boolean a(String s) {
        return s != null && s.trim().length() > 0;
    }
}
