package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class ChatLayout extends AbsChatLayout {

    private RecyclerView messageList;
    private TextView tvOrderEnd;
    private InputLayout inputLayout;
    private final MessageListAdapter adapter = new MessageListAdapter();
    private final ChatManagerKit chatManager = new ChatManagerKit(new ChatManagerKit.MessageSink() {
        @Override
        public void onMessagesAdded(List<MessageInfo> messages) {
            adapter.getMessages().addAll(messages);
            adapter.notifyDataSetChanged();
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    });
    private LoadMoreListener loadMoreListener;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the message list, the end-of-consult banner and the input bar. */
    public void initDefault() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.tuikit_chat_layout, this, true);
        messageList = findViewById(R.id.chat_message_list);
        tvOrderEnd = findViewById(R.id.tv_order_end);
        inputLayout = findViewById(R.id.chat_input_layout);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setAdapter(adapter);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1) && loadMoreListener != null) {
                    List<MessageInfo> shown = adapter.getMessages();
                    loadMoreListener.loadMore(shown.isEmpty() ? null : shown.get(0));
                }
            }
        });
        inputLayout.setOnSendListener(new InputLayout.OnSendListener() {
            @Override
            public void onSend(String text) {
                chatManager.sendText(text);
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        chatManager.setChatInfo(chatInfo);
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public TextView getTvOrderEnd() {
        return tvOrderEnd;
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    public void setHistoryMessageClick(HistoryMessageClickImpl historyMessageClick) {
        adapter.setHistoryMessageClick(historyMessageClick);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Puts older messages above the ones shown, keeping the view at position. */
    public void addMessageInfo(List<MessageInfo> messages, int position) {
        adapter.getMessages().addAll(0, messages);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(Math.max(0, Math.min(position, adapter.getItemCount() - 1)));
    }

    /** Replaces the messages shown and scrolls to the newest. */
    public void setMessageInfo(List<MessageInfo> messages, int position) {
        adapter.getMessages().clear();
        adapter.getMessages().addAll(messages);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    public void exitChat() {
        chatManager.exitChat();
        AudioPlayer.getInstance().stopPlay();
    }
}
