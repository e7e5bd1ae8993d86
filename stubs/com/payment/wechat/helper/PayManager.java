package com.payment.wechat.helper;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat mini-program pay helper com.payment.wechat.helper (not published). No
 * payment is started through it here, so it holds no WeChat app id and a WeChat response completes
 * no payment: nothing is ever paid.
 */
public class PayManager {

    private static PayManager instance;
    private final ResponseHandler responseHandler = new ResponseHandler();

    private PayManager() {
    }

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /** The WeChat app id payments were started with; null, as none was started. */
    public String getAppId() {
        return null;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /** Takes WeChat's responses to this helper's payments. */
    public static class ResponseHandler {

        /** No payment of this helper is pending, so the response changes nothing. */
        public void handleResponse(Context context, BaseResp resp) {
        }
    }
}
