/*
 * Callback base that moves onSuccess and onError onto the main thread. postSuccess and postError
 * queue the abstract method on the main looper, so callers may report from any thread.
 */
package com.syvero.facesdk.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadCallback<T> {
    /**
     * One static handler, bound to the main looper, is shared by every instance of every subclass.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    //成功
    public abstract void onSuccess(T data);

    //失败
    public abstract void onError(int code, String msg, Throwable e);

    //成功
    public void postSuccess(final T data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(data);
            }
        });
    }

    //失败
    public void postError(final int code, final String msg, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(code, msg, e);
            }
        });
    }
}
