/*
 * Reports an integer status, 0 meaning success here, with typed data.
 */
package com.syvero.facesdk.core;

public interface ResultCallback<T> {
    void onResult(int status, T data);
}
