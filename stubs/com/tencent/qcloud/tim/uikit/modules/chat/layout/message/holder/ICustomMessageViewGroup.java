package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public interface ICustomMessageViewGroup {

    /** Shows the view in place of the whole message row. */
    void addMessageItemView(View view);

    /** Shows the view in place of the message bubble. */
    void addMessageContentView(View view);
}
