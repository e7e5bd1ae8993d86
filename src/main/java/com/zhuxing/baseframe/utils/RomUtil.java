package com.zhuxing.baseframe.utils;

import android.os.Build;

/**
 * Which maker's system the device runs, for the push service to use.
 */
public class RomUtil {

    /** "sys_emui" on Huawei and Honor, "sys_miui" on Xiaomi, else "sys_else". */
    public static String getRomType() {
        String maker = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        }
        if (maker.contains("xiaomi")) {
            return "sys_miui";
        }
        return "sys_else";
    }
}
