package com.lzy.a.a;

import com.lzy.okrx2.adapter.ObservableResponse;

/**
 * Stand-in for OkRx2 (not served by the registry): the name some callers use for
 * {@link ObservableResponse}.
 */
public class c_2<T> extends ObservableResponse<T> {
}
