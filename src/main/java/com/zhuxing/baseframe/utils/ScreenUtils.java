/*
 * Reads the width, height and density of the display from Resources.getSystem(). That works
 * without any context.
 */
package com.zhuxing.baseframe.utils;

import android.content.res.Resources;

/**
 * The size and density of this screen.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
