package com.wxsdk.pay.core;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat mini-program pay helper com.wxsdk.pay.core (not published). No payment
 * is started through it here, so it holds no WeChat app id and a WeChat response completes no
 * payment: nothing is ever paid.
 */
public class PayHelper {

    private static PayHelper instance;
    private final Handler handler = new Handler();

    private PayHelper() {
    }

    public static synchronized PayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    /** The WeChat app id payments were started with; null, as none was started. */
    public String getAppId() {
        return null;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Takes WeChat's responses to this helper's payments. */
    public static class Handler {

        /** No payment of this helper is pending, so the response changes nothing. */
        public void handle(Context context, BaseResp resp) {
        }
    }
}
