/*
 * A lazily created singleton that puts plain text on the system clipboard and confirms with a
 * short Toast.
 */
package com.landatro.mocire.hybird.nativeapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Description: 剪贴板
 **/

public class ClipboardHelper {

    private static ClipboardHelper instance;

    /**
     * Synchronized, so two threads making the first call still share a single instance.
     */
    public static synchronized ClipboardHelper getInstance() {
        if (instance == null) {
            instance = new ClipboardHelper();
        }
        return instance;
    }

    public void copyToClipboard(Activity context, String copiedText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is copied unchanged, under a fixed label.
        ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
