package com.zhuxing.baseframe.utils;

import android.content.res.Resources;

/**
 * Conversions between dp and pixels on this screen.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
