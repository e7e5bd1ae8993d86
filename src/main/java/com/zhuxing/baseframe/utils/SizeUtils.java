package com.zhuxing.baseframe.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes in other units turned into pixels.
 */
public class SizeUtils {

    /** The value in the given TypedValue.COMPLEX_UNIT_* unit, in pixels. */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        return TypedValue.applyDimension(unit, value, metrics);
    }
}
