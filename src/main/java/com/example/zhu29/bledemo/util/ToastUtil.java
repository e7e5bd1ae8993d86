/*
 * Shows the message as a short Android toast in the given context; each call builds and shows a
 * new toast.
 */
package com.example.zhu29.bledemo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the BLE screens.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
