package com.tencent.qcloud.tim.uikit.modules.chat.base;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class OfflineMessageBean {

    public String content;
    public String sender;
    public String nickname;
    public String faceUrl;
}
