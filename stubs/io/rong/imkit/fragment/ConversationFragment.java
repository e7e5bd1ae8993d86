package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** Stand-in for RongCloud IMKit (not served by the registry): conversation screen and kit facade over the in-process IMLib stand-in. */
public class ConversationFragment extends Fragment {

    private static final int PAGE = 20;

    /** Direction in which history is paged. */
    public enum LoadMessageDirection {
        UP, DOWN
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;

    private final RongIM.MessageObserver observer = new RongIM.MessageObserver() {
        @Override
        public void onShown(final Message message) {
            if (message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        add(Collections.singletonList(message));
                    }
                });
            }
        }

        @Override
        public void onDeleted(final int[] messageIds) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Message> iterator = messages.iterator(); iterator.hasNext(); ) {
                        int id = iterator.next().getMessageId();
                        for (int messageId : messageIds) {
                            if (id == messageId) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * The list of the conversation named by the activity's rong:// uri
     * (/conversation/&lt;type&gt;?targetId=..) above the input bar. Local history is loaded first,
     * then the remote history, after the host activity is created and while the screen stays open.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            Conversation.ConversationType type = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            if (type != null) {
                conversationType = type;
            }
        }
        ListView listView = view.findViewById(R.id.rc_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                Message message = messages.get(position);
                RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                if (listener != null && listener.onMessageClick(getContext(), item, message)) {
                    return;
                }
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemClick(item, position, message.getContent(), UIMessage.obtain(message));
                }
            }
        });
        RongExtension extension = view.findViewById(R.id.rc_extension);
        extension.setConversation(this, conversationType, targetId);
        RongIM.getInstance().addMessageObserver(observer);
        // The kit reads history off the UI thread: it arrives once the host screen is created.
        mainHandler.post(this::loadHistory);
        return view;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeMessageObserver(observer);
        super.onDestroyView();
    }

    private void loadHistory() {
        getHistoryMessage(conversationType, targetId, 0, PAGE, LoadMessageDirection.UP, new IHistoryDataResultCallback<List<Message>>() {
            @Override
            public void onResult(List<Message> data) {
                if (!isAdded()) {
                    return; // the screen closed before its history arrived
                }
                add(data);
                long oldest = messages.isEmpty() ? 0 : messages.get(0).getSentTime();
                getRemoteHistoryMessages(conversationType, targetId, oldest, PAGE, new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> remote) {
                        add(remote);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    /** Answers up to count stored messages older than oldestMessageId (all when 0). */
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count,
                                  LoadMessageDirection direction, IHistoryDataResultCallback<List<Message>> callback) {
        // direction is ignored in this stub, unlike the kit's fragment, which pages by it: the
        // page always holds older messages.
        callback.onResult(RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count));
    }

    /** Answers history older than dateTime kept outside this device; the stand-in keeps none. */
    public void getRemoteHistoryMessages(Conversation.ConversationType conversationType, String targetId, long dateTime, int count,
                                         IHistoryDataResultCallback<List<Message>> callback) {
        callback.onResult(new ArrayList<Message>());
    }

    /** Adds messages not shown yet (by object, or by the server's message uid), in the order they were sent. */
    private void add(List<Message> list) {
        if (list == null) {
            return;
        }
        for (Message message : list) {
            if (message != null && message.getContent() != null && !messages.contains(message) && !shown(message.getUId())) {
                messages.add(message);
            }
        }
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return Long.compare(a.getSentTime(), b.getSentTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    /** Whether a message with this server uid is shown already (false for none). */
    private boolean shown(String uId) {
        if (TextUtils.isEmpty(uId)) {
            return false;
        }
        for (Message message : messages) {
            if (uId.equals(message.getUId())) {
                return true;
            }
        }
        return false;
    }

    /** One row per message, drawn by the provider registered for its type, right for sent and left for received. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Message message = messages.get(position);
            LinearLayout row = new LinearLayout(context);
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
            View content;
            boolean center = false;
            if (provider != null) {
                content = provider.newView(context, row);
                provider.bindView(content, position, message.getContent(), UIMessage.obtain(message));
                ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
                center = tag != null && tag.centerInHorizontal();
            } else {
                TextView text = new TextView(context);
                text.setText(message.getObjectName());
                content = text;
            }
            if (center) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                row.setGravity(Gravity.END);
            } else {
                row.setGravity(Gravity.START);
            }
            row.addView(content);
            return row;
        }
    }
}
