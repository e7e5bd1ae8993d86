package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public abstract class AbsChatLayout extends LinearLayout {

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asked for older messages when a scroll of the list comes to rest at its top. */
    public interface LoadMoreListener {
        /** lastMessage is the oldest message shown, or null when none is. */
        void loadMore(MessageInfo lastMessage);
    }
}
