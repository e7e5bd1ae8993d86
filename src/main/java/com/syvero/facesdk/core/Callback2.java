/*
 * Reports how an operation ended: success carries no data, and failure carries only an integer
 * code.
 */
package com.syvero.facesdk.core;

public interface Callback2 {

    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFailure(int code);

}
