package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Plain stand-in for the QQ open SDK's entry point: QQ's sign-in and share service can't be had
 * here, so a share is never done; the listener is told it was cancelled.
 */
public class Tencent {

    private Tencent() {
    }

    /**
     * The SDK for the QQ app id {@code appId}.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Shares the message described by {@code params} (keys of
     * {@link com.tencent.connect.share.QQShare}) to QQ; here the share is not done and
     * {@code listener} is told so through {@link IUiListener#onCancel()}.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
