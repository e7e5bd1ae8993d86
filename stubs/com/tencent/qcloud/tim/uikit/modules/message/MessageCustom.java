package com.tencent.qcloud.tim.uikit.modules.message;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class MessageCustom {

    /** What happened to the call, as shown in the tip. */
    public int action;
    /** What happened to the call, as sent. */
    public int actionType;
    /** Seconds the call lasted. */
    public int duration;
}
