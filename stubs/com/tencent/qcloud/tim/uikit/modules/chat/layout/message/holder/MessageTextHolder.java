package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class MessageTextHolder extends MessageContentHolder {

    private TextView bodyView;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuikit_message_text;
    }

    @Override
    public void initVariableViews() {
        bodyView = rootView.findViewById(R.id.msg_body_tv);
    }

    /** Text and the labels of media in a bubble; tips and group notices as grey HTML text without one. */
    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        String text = msg.getExtra() == null ? "" : msg.getExtra().toString();
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_TIPS || msg.getMsgType() == 1000) {
            msgContentFrame.setBackgroundResource(0);
            bodyView.setTextColor(Color.GRAY);
            bodyView.setText(Html.fromHtml(text));
            return;
        }
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_FILE && msg.getFileName() != null) {
            text = msg.getFileName() + (msg.getFileSize() == null ? "" : " " + msg.getFileSize());
        } else if (msg.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && msg.getContent() != null) {
            text = msg.getContent();
        }
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.drawable.chat_ic_bubble_define_right : R.drawable.chat_ic_bubble_left);
        bodyView.setTextColor(msg.isSelf() ? Color.WHITE : Color.parseColor("#333333"));
        bodyView.setText(text);
    }
}
