/*
 * A do-nothing DataCallback, so callers override only the callbacks they need.
 */
package com.landatro.mobilemrb.rcloud.http;

import com.landatro.mobilemrb.rcloud.callback.DataCallback;

public abstract class SimpleCallback<T> implements DataCallback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onFailure() {

    }
}
