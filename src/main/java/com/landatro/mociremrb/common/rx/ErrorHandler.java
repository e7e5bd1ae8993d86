/*
 * Maps a throwable to a toast message by its type: unreachable-host and connection errors,
 * timeouts and storage errors get fixed messages, and an IllegalStateException shows its own
 * message. The stack trace is printed first.
 */
package com.landatro.mociremrb.common.rx;

import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * description ： 对错误的处理
 */
public class ErrorHandler {



    /**
     * 错误toast
     */
    public static void showErrorToast(Throwable e) {
        // Null input returns at once, with no stack trace and no toast.
        if (e == null) return;

        e.printStackTrace();

        String toastMessage = "";
        if ((e instanceof UnknownHostException || e instanceof ConnectException)) {
            toastMessage = "当前网络不可用，请检查网络设置后再次尝试";
        } else if (e instanceof SocketTimeoutException) {
            toastMessage = "网络请求超时,请查看网络";
        }  else if (e instanceof HttpException) {
            toastMessage = "";
        }else if (e instanceof StorageException) {
            toastMessage = "SD卡不存在或没有权限";
        } else if (e instanceof IllegalStateException) {
            // The exception's own message is shown, so the caller controls the text, and it may be
            // null.
            toastMessage = ((IllegalStateException)e).getMessage();
        }

        // Reached for every non-null throwable, including types with no branch above.
        ToastUtils.show(toastMessage);
    }
}
