package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public abstract class IMEventListener {

    /** A message arrived for the logged-in user. */
    public void onNewMessage(V2TIMMessage message) {
    }

    /** The logged-in user sent a message from a chat screen. */
    public void onSendMessage(V2TIMMessage message) {
    }

    /** The user was logged in elsewhere. */
    public void onForceOffline() {
    }
}
