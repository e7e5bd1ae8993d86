/*
 * Converts a dimension in a given TypedValue unit to pixels using screen DisplayMetrics.
 */
package com.example.zhu29.bledemo.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.example.zhu29.bledemo.AppResources;

public class ScreenUtil2 {

    public static float dpToPx(Context context, float dp) {
        // Gets the metrics for the context from AppResources; for example, 16 dp at density 2.0
        // gives 32 px.
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppResources.getDisplayMetrics(context));
    }

    /**
     * Converts unit to pixel.
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        // pt uses 72 per inch and mm uses 25.4 per inch of xdpi, so 72 pt at xdpi 320 gives 320
        // px; an unknown unit returns 0.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }

    /**
     * Public mutable statics that start at 720, 1280 and SP; any code may overwrite them.
     */
    public static int screenWidth = 720;
    public static int screenHeight = 1280;
    public static int defaultUnit = TypedValue.COMPLEX_UNIT_SP;
}
