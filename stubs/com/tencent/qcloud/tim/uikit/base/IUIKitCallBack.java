package com.tencent.qcloud.tim.uikit.base;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
