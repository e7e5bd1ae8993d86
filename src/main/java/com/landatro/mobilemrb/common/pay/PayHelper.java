package com.landatro.mobilemrb.common.pay;

import android.app.Application;

import com.landatro.mobilemrb.wechat.WXPayHelper;

/**
 * Registers the app with the WeChat SDK at start, so that WeChat's callbacks (WXEntryActivity) find
 * the API ready before any pay or share has run.
 */
public class PayHelper {

    public static void register(Application application) {
        WXPayHelper.createApi(application);
    }
}
