package com.landatro.mobilemrb.rcloud.callback;

/** The events of one consult server request. */
public interface DataCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onFailure();
}
