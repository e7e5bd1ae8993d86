package cn.org.bjca.anysign.android.R3.api.callback;

import android.graphics.Bitmap;

/** What the app hears from the signing API. */
public interface SignApiCallback {

    /** A signature or comment was made for the template {@code index}. */
    void onSignResult(int index, Bitmap signature);

    /** The user cancelled the screen of template {@code index}. */
    void onCancel(int index);

    /** The screen of template {@code index} closed. */
    void onDismiss(int index);
}
