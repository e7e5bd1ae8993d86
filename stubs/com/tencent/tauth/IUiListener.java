package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's listener (QQ's sign-in and share service can't be had here): the
 * outcome of a call to QQ.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
