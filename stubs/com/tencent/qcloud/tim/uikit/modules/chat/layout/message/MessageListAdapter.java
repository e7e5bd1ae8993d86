/*
 * Shows a list of MessageInfo rows in a RecyclerView: msgType is the view type, so 13, 14, 17,
 * 820, 823 and 824 get card holders and any other type a text holder, and binding hands each
 * holder the click callback first. getMessages returns the live list, so callers must notify
 * changes themselves.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.DesignMessage.MessageBedReservationHolder;
import com.tencent.qcloud.tim.uikit.DesignMessage.MessageFollowUpHolder;
import com.tencent.qcloud.tim.uikit.DesignMessage.MessagePrescribeHolder;
import com.tencent.qcloud.tim.uikit.DesignMessage.MessageReportHolder;
import com.tencent.qcloud.tim.uikit.DesignMessage.MessageVisitHolder;
import com.tencent.qcloud.tim.uikit.DesignMessage.TipsBeforeVisitMessageHolder;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class MessageListAdapter extends RecyclerView.Adapter<MessageContentHolder> {

    private final List<MessageInfo> messages = new ArrayList<>();
    private HistoryMessageClickImpl historyMessageClick;

    public void setHistoryMessageClick(HistoryMessageClickImpl historyMessageClick) {
        this.historyMessageClick = historyMessageClick;
        notifyDataSetChanged();
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getMsgType();
    }

    /** Consult cards get their holders: 13 visit, 14 report, 17 prescription, 820 before-visit tips, 823 follow-up form, 824 bed reservation. */
    @Override
    public MessageContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuikit_message_item, parent, false);
        switch (viewType) {
            case 13:
                return new MessageVisitHolder(item);
            case 14:
                return new MessageReportHolder(item);
            case 17:
                return new MessagePrescribeHolder(item);
            case 820:
                return new TipsBeforeVisitMessageHolder(item);
            case 823:
                return new MessageFollowUpHolder(item);
            case 824:
                return new MessageBedReservationHolder(item);
            default:
                return new MessageTextHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(MessageContentHolder holder, int position) {
        holder.setHistoryMessageClick(historyMessageClick);
        holder.layoutViews(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
