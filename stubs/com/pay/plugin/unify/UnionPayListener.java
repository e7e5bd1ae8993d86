package com.pay.plugin.unify;

/**
 * Stand-in for the UnionPay unified pay plugin's UnionPayListener: receives the result of a
 * payment ("0000" = paid).
 */
public interface UnionPayListener {

    void onResult(String resultCode, String resultMsg);
}
