package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public abstract class MessageContentHolder extends RecyclerView.ViewHolder {

    /** The row (a RelativeLayout of R.layout.tuikit_message_item): sender name above the bubble frame. */
    protected View rootView;
    /** The bubble frame, holding the holder's own layout. */
    protected FrameLayout msgContentFrame;
    private final TextView nameView;

    /** itemView is an inflated R.layout.tuikit_message_item; the holder's variable layout goes into its frame. */
    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        nameView = itemView.findViewById(R.id.user_name_tv);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    /** Card holders take the callback for taps on their card. */
    public void setHistoryMessageClick(HistoryMessageClickImpl messageClick) {
    }

    /** Puts the bubble right for a sent message and left for a received one, names the sender, then lays out the holder's views. */
    public void layoutViews(MessageInfo msg, int position) {
        if (msg == null) {
            return;
        }
        int side = msg.isSelf() ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START;
        for (View view : new View[]{nameView, msgContentFrame}) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(side);
            view.setLayoutParams(params);
        }
        String name = msg.getGroupMemberName() != null ? msg.getGroupMemberName() : msg.getFromUser();
        nameView.setText(msg.isSelf() ? "" : name);
        nameView.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        layoutVariableViews(msg, position);
    }
}
