/*
 * Renders a custom chat message as a visit card with time, type, office, diagnosis and an
 * operation description inside a left or right bubble. layoutViews saves the message and position,
 * then passes them to the base holder. layoutVariableViews parses the String extra into
 * VisitMessageContent and sends it to HistoryMessageClickImpl.openVisit when the operate row is
 * tapped. If parsing fails, the five texts and the listener are cleared. addMessageItemView and
 * addMessageContentView swap the shown content for an outside view.
 */
package com.tencent.qcloud.tim.uikit.DesignMessage;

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

public class MessageVisitHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private LinearLayout llRootView;
    private LinearLayout llOperate;
    private TextView tvVisitTime;
    private TextView tvVisitType;
    private TextView tvVisitOffice;
    private TextView tvVisitDiagnose;
    private View dividedLine;
    private TextView tvOperateDes;
    private ImageView ivArrow;

    /**
     * Saved by layoutViews so addMessageContentView can redo the base bind; it stays null until
     * layoutViews has run.
     */
    private MessageInfo mMessageInfo;
    private int mPosition;
    private HistoryMessageClickImpl historyMessageClickImpl;

    /**
     * The listener checks this field at tap time, so setting it after binding still takes effect;
     * null makes taps do nothing.
     */
    public void setHistoryMessageClick(HistoryMessageClickImpl messageClick) {
        historyMessageClickImpl = messageClick;
    }

    public MessageVisitHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.item_imkit_visit_message;
    }

    @Override
    public void initVariableViews() {
        llRootView = rootView.findViewById(R.id.ll_rootView);
        llOperate = rootView.findViewById(R.id.ll_operate);
        tvVisitTime = rootView.findViewById(R.id.tv_visitTime);
        tvVisitType = rootView.findViewById(R.id.tv_visitType);
        tvVisitOffice = rootView.findViewById(R.id.tv_visitOffice);
        tvVisitDiagnose = rootView.findViewById(R.id.tv_visitDiagnose);
        dividedLine = rootView.findViewById(R.id.dividedLine);
        tvOperateDes = rootView.findViewById(R.id.tv_operateDes);
        ivArrow = rootView.findViewById(R.id.iv_arrow);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        //保存数据
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {

        // Removes the frame's background so only the bubble drawable on llRootView shows.
        msgContentFrame.setBackgroundResource(0);
        // Only the bubble drawable depends on the side; text colors, the divider and the arrow are
        // not changed here.
        if (msg.isSelf()) {
            //发送者
            llRootView.setBackgroundResource(com.tencent.qcloud.tim.uikit.R.drawable.rc_ic_bubble_define_right);
        } else {
            //接收者
            llRootView.setBackgroundResource(com.tencent.qcloud.tim.uikit.R.drawable.rc_ic_bubble_left);
        }

        try {
            // Any cast or parse failure, or a read from a null result, ends in the catch below, which
            // clears the texts and the click.
            final VisitMessageContent visitMessageContent = JSON.parseObject((String) msg.getExtra(), VisitMessageContent.class);
            // On success all five texts are overwritten from the parsed object, so unlike the
            // failure path no reset is needed before this block.
            tvVisitTime.setText(visitMessageContent.getVisitTime());
            tvVisitType.setText(visitMessageContent.getVisitType());
            tvVisitOffice.setText(visitMessageContent.getVisitOffice());
            tvVisitDiagnose.setText(visitMessageContent.getDiagnose());
            tvOperateDes.setText(visitMessageContent.getOperateDes());

            // Captures this bind's parsed object, so each rebind replaces the target of the tap.
            llOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historyMessageClickImpl != null) {
                        historyMessageClickImpl.openVisit(visitMessageContent);
                    }
                }
            });
        } catch (Exception e) {
            // Failure leaves every text empty and removes the listener, so a reused holder does
            // not keep the previous visit's data or tap action.
            e.printStackTrace();
            tvVisitTime.setText("");
            tvVisitType.setText("");
            tvVisitOffice.setText("");
            tvVisitDiagnose.setText("");
            tvOperateDes.setText("");
            llOperate.setOnClickListener(null);
        }


    }


    //执行顺序layoutViews——layoutVariableViews
    //接收消息扩展+多布局：addMessageItemView（）——addMessageContenttView（）
    private void hideAll() {
        // Assumes rootView is a RelativeLayout; each direct child, including the holder's own
        // content, becomes GONE.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void addMessageItemView(View itemView) {
        hideAll();
        // Removing itemView before adding it stops a view already placed in this root on an
        // earlier call from being rejected by addView; it ends up as the last child.
        if (itemView != null) {
            ((RelativeLayout) rootView).removeView(itemView);
            ((RelativeLayout) rootView).addView(itemView);
        }
    }


    //发送消息扩展：addMessageContenttView（）——layoutVariableViews
    public void addMessageContentView(View itemView) {
        hideAll();
        // Redoes the base bind with the saved message and position, then hides every child already
        // in msgContentFrame and appends itemView when it is not null.
        super.layoutViews(mMessageInfo, mPosition);
        if (itemView != null) {
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(itemView);
            msgContentFrame.addView(itemView);
        }

    }

}
