package com.landatro.mobilemrb.qcloud.callback;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 消息操作监听
 */

public interface MessageActionListener {
    /**
     * 消息点击回调
     */
    void onMessageClick(MessageInfo messageInfo);

    /**
     * 消息长按回调
     */
    void onMessageLongClick(MessageInfo messageInfo);
}
