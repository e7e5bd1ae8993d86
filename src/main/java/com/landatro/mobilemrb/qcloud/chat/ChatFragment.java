/*
 * Shows a chat screen built on ChatLayout, set up from a ChatInfo passed in the "chatInfo"
 * argument. Setup runs in onActivityCreated and reads the more-expansion and load-more listeners
 * stored beforehand, so setMoreExpansion and setLoadMoreListener must be called before the
 * fragment reaches that point. The host then uses the public methods to switch the bottom area
 * between the input layout and the order-end text bar. Once set up, the fragment is registered on
 * the default EventBus until onDestroy, and it forwards "AddMessageInfo" events to the chat
 * manager.
 */
package com.landatro.mobilemrb.qcloud.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.ui.res.R;
import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.callback.ResponseListener;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.iminterface.BottomMoreExpansionClick;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {

    private static final String TAG = ChatFragment.class.getSimpleName();
    private View mBaseView;
    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private BottomMoreExpansionClick mBottomMoreExpansionClick;
    private AbsChatLayout.LoadMoreListener mLoadMoreListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot, because the fragment framework adds the returned view to
        // the container itself.
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    private void initView() {
        // Registration happens only here, so a fragment whose chatInfo is missing never receives
        // events; onDestroy's null check mirrors this.
        EventBus.getDefault().register(this);
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        // The listener is read at this moment, so a later call to setMoreExpansion does not reach
        // the input layout.
        mChatLayout.getInputLayout().setMoreExpansion(mBottomMoreExpansionClick);
        initInputStatus();
        // This cast throws ClassCastException if the host activity is not a
        // BaseConversationActivity.
        mChatLayout.setHistoryMessageClick((BaseConversationActivity) getActivity());
        mChatLayout.setLoadMoreListener(mLoadMoreListener);
    }

    /**
     * Has no null guard: it throws if called before setup or with null content. The selection puts
     * the cursor at the end of the text, for example at index 2 for "hi".
     */
    public void setInputEditText(String content) {
        mChatLayout.getInputLayout().getInputText().setText(content);
        mChatLayout.getInputLayout().getInputText().setSelection(content.length());
    }

    /**
     * The null guards here and in the methods below make each call a no-op before setup or when
     * chatInfo was missing.
     */
    public void disableAudioInput() {
        if (mChatLayout != null && mChatLayout.getInputLayout() != null) {
            mChatLayout.getInputLayout().disableAudioInput(true);
        }
    }

    /**
     * Hides both the input layout and the order-end bar, so the bottom area shows neither.
     */
    public void setInputLayoutGone() {
        if (mChatLayout != null && mChatLayout.getInputLayout() != null) {
            mChatLayout.getInputLayout().setVisibility(View.GONE);
            mChatLayout.getTvOrderEnd().setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the input layout for the order-end bar and sets its text.
     */
    public void setTvOrderEnd(String content) {
        if (mChatLayout != null && mChatLayout.getInputLayout() != null) {
            mChatLayout.getInputLayout().setVisibility(View.GONE);
            mChatLayout.getTvOrderEnd().setVisibility(View.VISIBLE);
            mChatLayout.getTvOrderEnd().setText(content);
        }
    }

    /**
     * With statusCode "200", the bar gets white text on the primary color and becomes clickable,
     * reporting "ConsultingAgain" to the listener. Any other code, null or empty included, parses
     * the two color strings instead. A bad or null color string throws inside the try, so the
     * input stays hidden and the text stays set, but the colors are not applied.
     */
    public void setHealthConversationInputLayout(String statusCode, String noConsultColor, String noConsultBg, String noConsultText, ResponseListener listener) {
        try {
            if (mChatLayout != null && mChatLayout.getInputLayout() != null) {
                mChatLayout.getInputLayout().setVisibility(View.GONE);
                TextView tvOrderEnd = mChatLayout.getTvOrderEnd();
                tvOrderEnd.setText(noConsultText);
                tvOrderEnd.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(statusCode) && "200".equals(statusCode)) {
                    tvOrderEnd.setTextColor(Color.WHITE);
                    // getActivity() must be non-null here; if it is null, the exception is caught
                    // by the surrounding try.
                    tvOrderEnd.setBackgroundColor(getActivity().getResources().getColor(R.color.config_colorPrimary));
                    tvOrderEnd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second and third arguments are always empty strings for this
                            // event.
                            listener.onResponse("ConsultingAgain", "", "");
                        }
                    });
                } else {
                    tvOrderEnd.setTextColor(Color.parseColor(noConsultColor));
                    tvOrderEnd.setBackgroundColor(Color.parseColor(noConsultBg));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reverses setTvOrderEnd and setInputLayoutGone by showing the input layout and hiding the
     * order-end bar.
     */
    public void setInputLayoutVisible() {
        if (mChatLayout != null && mChatLayout.getInputLayout() != null) {
            mChatLayout.getInputLayout().setVisibility(View.VISIBLE);
            mChatLayout.getTvOrderEnd().setVisibility(View.GONE);
        }
    }

    public void showBottomAction() {
        if (mChatLayout != null && mChatLayout.getInputLayout() != null) {
            mChatLayout.getInputLayout().showBottomAction();
        }
    }

    private void initInputStatus() {
    }

    public void setMoreExpansion(BottomMoreExpansionClick moreExpansion) {
        mBottomMoreExpansionClick = moreExpansion;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1 and result code 3 is handled; it reads the
        // "user_id_select" and "user_namecard_select" extras and passes them to updateInputText.
        // Any other result is ignored.
        if (requestCode == 1 && resultCode == 3) {
            String userId = data.getStringExtra("user_id_select");
            String userName = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(userName, userId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null. If "chatInfo" is absent, setup is skipped and
        // mChatLayout stays null, so the guarded methods do nothing and onDestroy skips cleanup.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        initView();
    }

    /**
     * Unlike the input methods, this and setMessageInfo have no null guard and throw if called
     * before setup.
     */
    public void addMessageInfo(List<MessageInfo> messageInfos, int pos) {
        mChatLayout.addMessageInfo(messageInfos, pos);
    }

    public void setMessageInfo(List<MessageInfo> messageInfos, int pos) {
        mChatLayout.setMessageInfo(messageInfos, pos);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view update below needs. A
     * null or empty eventType is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(MessageEvent messageEvent) {
        if (StringUtils.isEmpty(messageEvent.eventType)) {
            return;
        }
        switch (messageEvent.eventType) {
            case "AddMessageInfo":
                // The event data must be a V2TIMMessage for this type; anything else throws
                // ClassCastException.
                V2TIMMessage v2TIMMessage = (V2TIMMessage) messageEvent.eventData;
                mChatLayout.getChatManager().addMessage(v2TIMMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message that is playing when the fragment leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout is null when chatInfo was missing, so exitChat runs only after initView,
        // which also registered this fragment for the chat's events.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Like setMoreExpansion, this only stores the listener, which initView hands to the chat
     * layout, so it must be called before onActivityCreated.
     */
    public void setLoadMoreListener(AbsChatLayout.LoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }
}
