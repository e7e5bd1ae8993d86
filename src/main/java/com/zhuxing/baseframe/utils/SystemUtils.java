package com.zhuxing.baseframe.utils;

import android.os.Build;

/**
 * Facts about the device's system.
 */
public class SystemUtils {

    /** The Android release, such as "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
