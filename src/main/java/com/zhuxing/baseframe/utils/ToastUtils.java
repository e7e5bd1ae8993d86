/*
 * Shows short or long toasts with the application context. Calls made off the main thread are
 * posted to it through one shared handler.
 */
package com.zhuxing.baseframe.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zhuxing.baseframe.BaseApplication;

/**
 * Toasts from any thread; empty texts are not shown.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        makeToast(text, Toast.LENGTH_SHORT);
    }

    public static void show(int stringRes) {
        show(BaseApplication.appContext.getString(stringRes));
    }

    public static void showLong(String text) {
        makeToast(text, Toast.LENGTH_LONG);
    }

    private static void makeToast(final String text, final int duration) {
        // Null or empty text is dropped, and so is a call made before the application context
        // exists.
        if (TextUtils.isEmpty(text) || BaseApplication.appContext == null) {
            return;
        }
        // A toast is shown directly on the main thread. From any other thread the same toast is
        // posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.appContext, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.appContext, text, duration).show();
                }
            });
        }
    }
}
