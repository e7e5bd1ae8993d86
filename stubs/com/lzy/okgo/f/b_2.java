package com.lzy.okgo.f;

import com.lzy.okgo.utils.HttpUtils;

/**
 * Stand-in for OkGo 3 (not served by the registry): the name some callers use for
 * {@link HttpUtils}.
 */
public class b_2 {

    /** The same as {@link HttpUtils#runOnUiThread(Runnable)}. */
    public static void a(Runnable task) {
        HttpUtils.runOnUiThread(task);
    }
}
