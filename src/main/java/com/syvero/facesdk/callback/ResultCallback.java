/*
 * Plain success/error callback with no threading rules of its own.
 */
package com.syvero.facesdk.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onError(int errorCode, String errorMsg, Throwable throwable);
}
