package com.lzy.a.a;

import com.lzy.okrx2.adapter.ObservableBody;

/**
 * Stand-in for OkRx2 (not served by the registry): the name some callers use for
 * {@link ObservableBody}.
 */
public class b_2<T> extends ObservableBody<T> {
}
