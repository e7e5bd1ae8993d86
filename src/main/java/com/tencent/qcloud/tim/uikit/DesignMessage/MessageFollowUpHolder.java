/*
 * Renders a follow-up form card in a chat message and sends taps on it to an optional callback.
 * The base holder's layoutViews runs after the message and position are recorded.
 * layoutVariableViews picks colours and the hint text by sender, parses the extra JSON into
 * FollowUpContent and shows its survey name. The two add methods hide the default children and
 * slot in a supplied view, either for the whole item or inside the content frame.
 */
package com.tencent.qcloud.tim.uikit.DesignMessage;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.iminterface.HistoryMessageClickImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageFollowUpHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private LinearLayout llRootView;
    private LinearLayout llOperate;
    private TextView previewMedicineReport, tvFollowUp;
    private View dividedLine;
    private ImageView ivArrow;
    /**
     * These are kept only so addMessageContentView can lay out the same item again. They are null
     * and 0 before the first bind.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;
    /**
     * While this is unset, tapping the card has no effect.
     */
    private HistoryMessageClickImpl historyMessageClickImpl;

    public void setHistoryMessageClick(HistoryMessageClickImpl historyMessageClick) {
        this.historyMessageClickImpl = historyMessageClick;
    }

    public MessageFollowUpHolder(View itemView) {
        super(itemView);

    }

    @Override
    public int getVariableLayout() {
        // 自定义消息对应的 layout 文件
        return R.layout.item_imkit_followup_message;
    }

    @Override
    public void initVariableViews() {
        llRootView = rootView.findViewById(R.id.ll_rootView);
        llOperate = rootView.findViewById(R.id.ll_operate);
        previewMedicineReport = rootView.findViewById(R.id.preview_medicinereport);
        tvFollowUp = rootView.findViewById(R.id.tv_follow_up);
        dividedLine = rootView.findViewById(R.id.dividedLine);
        ivArrow = rootView.findViewById(R.id.iv_arrow);

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The frame's background is removed so that only the bubble set on llRootView is drawn.
        msgContentFrame.setBackgroundResource(0);
        // The sender's own card gets light text on the right custom bubble and a short
        // view-details hint. The other side gets dark text on the left bubble and a longer prompt
        // asking them to fill in the form carefully so the doctor can judge the condition.
        if (msg.isSelf()) {
            llRootView.setBackgroundResource(R.drawable.chat_ic_bubble_define_right);
            tvFollowUp.setTextColor(Color.parseColor("#EBECEF"));
            previewMedicineReport.setTextColor(Color.parseColor("#CCD2DE"));
            dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            ivArrow.setImageResource(R.drawable.arrow_right);

            previewMedicineReport.setText("查看详情");
        } else {
            llRootView.setBackgroundResource(R.drawable.chat_ic_bubble_left);
            tvFollowUp.setTextColor(Color.parseColor("#333333"));
            previewMedicineReport.setTextColor(Color.parseColor("#999999"));
            dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            ivArrow.setImageResource(R.drawable.arrow_right);
            previewMedicineReport.setText("请您认真填写，以便医生对您的病情做出准确的判断。");
        }

        //得到自定义消息的内容类
        FollowUpContent followUpContent = JSON.parseObject(msg.getExtra().toString(), FollowUpContent.class);

        // The title comes from surveyName in the parsed content. The parse needs getExtra() to be
        // non-null, because toString() is called on it.
        tvFollowUp.setText(followUpContent.getSurveyName());
        // The listener is replaced on every bind and captures this bind's followUpContent, so taps
        // match the message on screen.
        llOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMessageClickImpl != null) {
                    historyMessageClickImpl.openFollowUp(followUpContent);
                }
            }
        });
    }

    private void hideAll() {
        // rootView must be a RelativeLayout for this cast. Children are hidden, not removed.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        hideAll();
        // Calling removeView before addView keeps a view that is already in rootView from being
        // added twice. With null, the item stays fully hidden.
        if (view != null) {
            ((RelativeLayout) rootView).removeView(view);
            ((RelativeLayout) rootView).addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // The default layout is rebuilt from mMessageInfo and mPosition, so layoutViews must
        // already have run for this holder.
        hideAll();
        // 先显示自己默认的
        super.layoutViews(mMessageInfo, mPosition);

        // 然后隐藏自己默认的，显示用户自定义的
        if (view != null) {
            // Existing children of the content frame are set GONE before the supplied view is
            // attached.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }
}
