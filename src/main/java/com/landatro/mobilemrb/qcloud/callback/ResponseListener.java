/*
 * Callback that reports a result as two strings and an object.
 */
package com.landatro.mobilemrb.qcloud.callback;

/** 监听返回
 */

public interface ResponseListener {
    void onResponse(String t, String v, Object o);
}
