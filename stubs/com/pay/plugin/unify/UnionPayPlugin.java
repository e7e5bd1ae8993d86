package com.pay.plugin.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the UnionPay unified pay plugin (not published; it hands the order to the WeChat or
 * Alipay app). No payment can be made here: every payment ends unpaid, and the listener set when
 * the result is delivered (on the main thread, after {@link #pay} returns) gets a code other than
 * "0000" with a message saying the payment was not completed.
 */
public class UnionPayPlugin {

    /** The result code of a payment that was not completed. */
    private static final String RESULT_NOT_PAID = "1000";

    private static UnionPayPlugin instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UnionPayListener listener;

    private UnionPayPlugin() {
    }

    public static synchronized UnionPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnionPayPlugin();
        }
        return instance;
    }

    public void setListener(UnionPayListener listener) {
        this.listener = listener;
    }

    /** Starts a payment, which ends unpaid. */
    public void pay(UnionPayRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    String message = "{\"resultCode\":\"" + RESULT_NOT_PAID
                            + "\",\"resultMsg\":\"支付未完成\"}";
                    listener.onResult(RESULT_NOT_PAID, message);
                }
            }
        });
    }
}
