package com.landatro.mobilemrb.qq;

import android.app.Activity;

import com.tencent.tauth.Tencent;

/**
 * Holds the one QQ open SDK instance of the app, made on first use with the app's QQ app id.
 */
public final class TencentProvider {

    /** The app's QQ app id, as registered with the QQ open platform. */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static Tencent tencent;

    private TencentProvider() {
    }

    /**
     * The QQ SDK instance, created over the application context the first time it is asked for.
     */
    public static synchronized Tencent getTencent(Activity activity) {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
        return tencent;
    }
}
