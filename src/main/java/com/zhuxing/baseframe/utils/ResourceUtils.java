/*
 * Reads strings, colours, pixel sizes and drawables through the application context. This needs no
 * caller context, but BaseApplication.appContext must already be set.
 */
package com.zhuxing.baseframe.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zhuxing.baseframe.BaseApplication;

/**
 * The app's resources read through the application context.
 */
public class ResourceUtils {

    public static String getString(int id) {
        return BaseApplication.appContext.getString(id);
    }

    public static int getColor(int id) {
        // ContextCompat resolves the colour against the app's current theme.
        return ContextCompat.getColor(BaseApplication.appContext, id);
    }

    public static int getDimensionPixelSize(int id) {
        return BaseApplication.appContext.getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseApplication.appContext, id);
    }
}
